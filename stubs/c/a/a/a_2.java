// Stand-in for a shortened third-party call whose library cannot be told from its one caller
// (MainActivity.onCreate). It takes the context and does nothing more.
package c.a.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
