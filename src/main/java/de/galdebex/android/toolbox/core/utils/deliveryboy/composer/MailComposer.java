/*
 * Collects e-mail parts in loosely typed fields and sends them as a share intent through a system
 * chooser whose title comes from a string resource. After the Context constructor, the fields are
 * filled directly or through setRecipients, and sendMail casts each one back to the type it
 * expects.
 */
package de.galdebex.android.toolbox.core.utils.deliveryboy.composer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import de.swacity.R;

public final class MailComposer
{
    /**
     * sendMail and setRecipients cast this to Context, so they need an instance made by the
     * Context constructor.
     */
    public final Object
            context;
    /**
     * recipients must hold a String[], and subject and text a String, or be null, which leaves
     * that extra out; an empty recipient array is skipped too.
     */
    public Object
            recipients,
            subject,
            text;
    public Object
            attachment;

    public MailComposer(final Context context)
    {
        this.context = context;
    }

    public final void sendMail()
    {
        final Intent intent;
        intent = new Intent(Intent.ACTION_SEND);
        if(this.recipients != null && ((String[])this.recipients).length > 0)
            intent.putExtra(Intent.EXTRA_EMAIL, (String[]) this.recipients);
        if(this.subject != null)
            intent.putExtra(Intent.EXTRA_SUBJECT, (String) this.subject);
        if(this.text != null)
            intent.putExtra(Intent.EXTRA_TEXT, (String) text);
        if ((Uri) this.attachment != null)
        {
            intent.putExtra(Intent.EXTRA_STREAM, (Uri) this.attachment);
            intent.setType("image/png");
        }
        intent.setType("message/rfc822");
        ((Context) this.context).startActivity(Intent.createChooser(intent, ((Context) this.context).getString(R.string.dialog_choose_mail)));
    }

    public final void setRecipients(final int resID)
    {
        this.recipients = new String[] { ((Context) this.context).getString(resID) };
    }

    // Second use of the same fields: a view group together with four of its views.
    public MailComposer(final ViewGroup group, final View firstView, final View secondView, final View thirdView, final View fourthView, final int value)
    {
        this.context = group;
        this.recipients = firstView;
        this.subject = secondView;
        this.text = thirdView;
        this.attachment = fourthView;
    }
}
