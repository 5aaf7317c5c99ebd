/*
 * Holds the amend order screen's widgets: caption and value labels, the containers for three price
 * inputs and the quantity, and up, down and edit buttons for each input. It has no logic, and
 * every field stays null until a caller assigns it.
 */
package app.order.amend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/** The views of the amend order screen. */
public final class AmendOrderViews {
    public TextView titleLabel, orderNameLabel, nameLabel, symbolLabel, exchangeLabel, statusCaption, statusValue,
            orderTypeCaption, orderTypeValue, validityCaption, validityValue, ornCaption,
            price1Caption, price1Value, specialPrice1Value, price2Caption, price2Value, price3Caption, price3Value,
            qtyCaption, qtyValue;
    public ImageView titleTopImage;
    public RelativeLayout titleView, priceInput1Container, priceInput2Container, priceInput3Container, qtyContainer;
    public CustImageButton backButton;
    public Button confirmButton, price1UpButton, price1DownButton, price1Button, price2UpButton, price2DownButton,
            price2Button, price3UpButton, price3DownButton, price3Button, qtyUpButton, qtyDownButton, qtyButton;
}
