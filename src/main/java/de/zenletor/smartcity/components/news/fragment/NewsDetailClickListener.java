/*
 * Turns a tap on a news detail button into an outgoing mail or intent, built from the title and
 * link of the news item the fragment holds. Context and item are read at tap time and not stored,
 * so the listener acts on whatever item the fragment has when tapped. Intents go through start, so
 * a missing target app is only printed and the tap does nothing more.
 */
package de.zenletor.smartcity.components.news.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.galdebex.android.toolbox.core.utils.deliveryboy.composer.MailComposer;
import de.swacity.R;

/**
 * The link and share buttons of NewsDetailFragment: 0 opens the article link, 1 mails it, 2 shares
 * it through the chooser, 3 through WhatsApp, 4 through Twitter.
 */
public final class NewsDetailClickListener implements View.OnClickListener {
    public final NewsDetailFragment fragment;
    public final int index;

    public NewsDetailClickListener(NewsDetailFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.getContext();
        // A detached fragment returns a null context, and the item may be unset; in either case
        // the tap is dropped.
        if (context == null || fragment.newsItem == null) {
            return;
        }
        String title = fragment.newsItem.getTitle();
        String link = fragment.newsItem.getLink();
        switch (index) {
            case 0:
                // the article in the browser
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                break;
            case 1: {
                MailComposer mailComposer = new MailComposer(context);
                mailComposer.subject = title;
                // With title T and link L the mail body is T, a blank line, then L; a null title
                // leaves L alone.
                mailComposer.text = title != null ? title + "\n\n" + link : link;
                mailComposer.sendMail();
                break;
            }
            case 2:
                start(context, Intent.createChooser(shareIntent(title, link),
                        context.getString(R.string.news_detail_share_chooser)));
                break;
            case 3:
                // setPackage limits the share to that one app; when the app is not installed,
                // startActivity throws ActivityNotFoundException, which start catches.
                start(context, shareIntent(title, link).setPackage("com.whatsapp"));
                break;
            case 4:
                start(context, shareIntent(title, link).setPackage("com.twitter.android"));
                break;
            default:
                break;
        }
    }

    private static Intent shareIntent(String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // One space joins title and link in the plain-text body, so T and L give "T L".
        intent.putExtra(Intent.EXTRA_TEXT, title != null ? title + " " + link : link);
        return intent;
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
