/*
 * Opens the Play Store page for a tapped RecyclerView row: the position indexes the JSON array of
 * apps, and that entry's package field completes the store URL.
 */
package app.clipart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvador.cakephotoframe.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreLinkClickListener implements RecyclerItemTouchListener.OnItemClickListener {
    public final MainActivity activity;
    public final JSONArray apps;

    public StoreLinkClickListener(MainActivity activity, JSONArray apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onItemClick(View view, int position) {
        try {
            // Throws JSONException if the position is past the end of the array or the entry has
            // no package string; that is caught below and only printed.
            String packageName = apps.getJSONObject(position).getString("package");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
