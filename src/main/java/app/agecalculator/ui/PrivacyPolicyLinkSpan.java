/*
 * Clickable text span that, when tapped, opens the privacy policy web page in an app that can view
 * it.
 */
package app.agecalculator.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravalio.agecalculator.activities.StartActivity;

/**
 * ClickableSpan for opening privacy policy link.
 */
public class PrivacyPolicyLinkSpan extends ClickableSpan {

    public final StartActivity activity;

    public PrivacyPolicyLinkSpan(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View textView) {
        // Any failure to start the view intent, such as no app being able to open the link, is
        // printed and swallowed, so the tap does nothing.
        try {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy-policy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
