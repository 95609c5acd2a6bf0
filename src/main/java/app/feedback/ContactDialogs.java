/*
 * Builds the contact-us picker: it lists the available contact channels, turns each into a
 * localized label and shows them as items in an AlertDialog with a cancel button. The same channel
 * list goes to the item click handler, so label position i and channel i stay matched. When shown,
 * a listener recolors the positive button if the dialog has one.
 */
package app.feedback;

import app.account.ClickHandler;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galsatra.easyjapanese.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public abstract class ContactDialogs {
    public static final AlertDialog createContactDialog(Context context) {
        ArrayList<ContactType> availableContacts = availableContacts(context);
        // Presized to the channel count; collectionSizeOrDefault uses 10 only for iterables that
        // are not collections.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(availableContacts, 10));
        Iterator<ContactType> it = availableContacts.iterator();
        while (it.hasNext()) {
            String string;
            // Labels follow enum ordinal, 0 for EMAIL and 1 for WECHAT_CS; any other ordinal
            // throws.
            switch (it.next().ordinal()) {
                case 0:
                    string = context.getString(R.string.settings_help_contact_us_dialog_email);
                    break;
                case 1:
                    string = context.getString(R.string.settings_help_contact_us_dialog_wechat);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            arrayList.add(string);
        }
        String[] array = (String[]) arrayList.toArray(new String[0]);
        AlertDialog dialog = new AlertDialog.Builder(context, 0).setTitle(context.getString(R.string.settings_help_contact_us_dialog_title)).setItems(array, new ClickHandler(context, availableContacts, 5)).setNegativeButton(R.string.words_cancel, null).create();
        dialog.setOnShowListener(new DialogShowListener(dialog, context));
        return dialog;
    }

    /**
     * EMAIL is always first, and WECHAT_CS is added second only when the check below passes, so
     * the list holds one or two entries.
     */
    public static final ArrayList availableContacts(Context context) {
        ArrayList<ContactType> arrayList = new ArrayList<>();
        arrayList.add(ContactType.EMAIL);
        // WeChat customer service is only offered when the installed WeChat supports a high enough API level
        if (WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").getWXAppSupportAPI() >= 671090490) {
            arrayList.add(ContactType.WECHAT_CS);
        }
        return arrayList;
    }
}
