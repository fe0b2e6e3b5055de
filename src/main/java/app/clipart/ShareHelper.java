/*
 * Builds ACTION_VIEW intents for a store search, a website and this app's store page, and an
 * ACTION_SEND text share, then starts each one from the held context.
 */
package app.clipart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelvador.cakephotoframe.R;

public class ShareHelper {

    public Context context;

    public String marketUrl = "market://search?q=pub:Example+Studio";
    public String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
    public String websiteUrl = "https://sites.google.com/view/examplestudio";

    /**
     * This app's store page link, built once in the constructor by adding the package name to
     * storeUrlPrefix; openStoreListing and shareApp both use it.
     */
    public String storeUrl;

    public ShareHelper(Context context) {
        this.context = context;
        this.storeUrl = storeUrlPrefix + this.context.getPackageName();
    }

    public void openMarket() {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        context.startActivity(marketIntent);
    }

    public void openWebsite() {
        Intent websiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
        context.startActivity(websiteIntent);
    }

    public void openStoreListing() {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        context.startActivity(storeIntent);
    }

    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The message is the app name wrapped in quotes and asterisks, then a blank line, then the
        // store link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check This Trending App *\"" +
                context.getString(R.string.app_name) + "\"*\n\n" + storeUrl);
        // createChooser makes the system show its app picker every time, with the given title.
        context.startActivity(Intent.createChooser(shareIntent, "Share Application By"));
    }

}
