/*
 * Runnable that sets three controls of an OtpView in one pass. The primary text view gets
 * primaryText; the secondary button gets secondaryText and the given visibility; the tertiary
 * button gets tertiaryText and is always made visible. Each control is skipped when null.
 */
package app.otp;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class OtpTextUpdater implements Runnable
{
    public final OtpView owner;
    public final String primaryText;
    public final String secondaryText;
    
    public final String tertiaryText;
    /**
     * Applies only to the secondary button.
     */
    public final int visibility;
    
    /**
     * Argument order puts the visibility before the third text.
     */
    public OtpTextUpdater(OtpView context_, String text1_, String text2_, 
        int visibility_, String text3_)
    {
        owner = context_;
        primaryText = text1_;
        secondaryText = text2_;
        visibility = visibility_;
        tertiaryText = text3_;
    }
    
    @Override
    public void run()
    {
        // update the main text
        if (null != (TextView)owner.controls.primary)
            ((TextView)owner.controls.primary).setText(primaryText);
        
        // update the second button
        if (null != (Button)owner.controls.secondary)
        {
            ((Button)owner.controls.secondary).setText(secondaryText);
            ((Button)owner.controls.secondary).setVisibility(visibility);
        }
        
        // update the third button
        if (null != (Button)owner.controls.tertiary)
        {
            ((Button)owner.controls.tertiary).setText(tertiaryText);
            ((Button)owner.controls.tertiary).setVisibility(
                View.VISIBLE);
        }
    }
}
