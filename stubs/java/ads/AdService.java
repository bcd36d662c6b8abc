// Stand-in for an outside ad service: it fetches no ads and shows a plain notice in their place
package ads;

import android.content.Context;
import android.widget.Toast;

public final class AdService {
	public static void show(Context context) {
		Toast.makeText(context, "Advertisement", Toast.LENGTH_SHORT).show();
	}
}
