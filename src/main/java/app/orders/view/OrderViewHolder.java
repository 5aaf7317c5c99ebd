package app.orders.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustTextView;

/**
 * Holds the view references for the order details screen. Every field starts null and stays null
 * until assigned, so callers such as ViewUpdateTask check for null before use. Fields are in text
 * sort order (text10 comes before text2), so their order carries no meaning.
 */
public final class OrderViewHolder {
    public Button button1;
    public CustImageButton imageButton1;
    /**
     * ViewUpdateTask gives this the same visibility rule as button1.
     */
    public CustImageButton imageButton2;
    public CustTextView customText1;
    public CustTextView customText2;
    public ImageView image1;
    public RelativeLayout layout1;
    public RelativeLayout layout2;
    public RelativeLayout layout3;
    public RelativeLayout layout4;
    public RelativeLayout layout5;
    public RelativeLayout layout6;
    public RelativeLayout layout7;
    public TextView text1;
    public TextView text10;
    public TextView text11;
    public TextView text12;
    public TextView text13;
    public TextView text14;
    public TextView text15;
    public TextView text16;
    public TextView text17;
    public TextView text18;
    public TextView text19;
    public TextView text2;
    public TextView text20;
    public TextView text21;
    public TextView text22;
    public TextView text23;
    public TextView text24;
    public TextView text25;
    public TextView text26;
    public TextView text27;
    public TextView text28;
    /**
     * ViewUpdateTask enables this in every displayMode except 1.
     */
    public TextView text29;
    public TextView text3;
    public TextView text30;
    public TextView text31;
    /**
     * ViewUpdateTask disables this in displayMode 2.
     */
    public TextView text32;
    public TextView text33;
    public TextView text34;
    public TextView text35;
    public TextView text36;
    public TextView text37;
    public TextView text38;
    public TextView text39;
    public TextView text4;
    public TextView text40;
    public TextView text41;
    public TextView text42;
    public TextView text43;
    public TextView text44;
    public TextView text45;
    public TextView text46;
    public TextView text47;
    public TextView text48;
    public TextView text49;
    public TextView text5;
    public TextView text6;
    public TextView text7;
    public TextView text8;
    public TextView text9;
    public View view1;
    public View view10;
    public View view11;
    public View view12;
    public View view13;
    public View view14;
    public View view15;
    public View view16;
    public View view17;
    public View view18;
    public View view19;
    public View view2;
    public View view20;
    public View view21;
    public View view22;
    public View view23;
    public View view24;
    public View view25;
    public View view26;
    public View view3;
    public View view4;
    public View view5;
    public View view6;
    public View view7;
    public View view8;
    public View view9;
}
