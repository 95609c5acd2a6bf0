/*
 * Runs one of five activity-side actions on the value it is handed, chosen by the kind fixed at
 * construction, and always returns Kotlin's Unit. Kind 0 finishes the activity, 1 shows a toast, 2
 * shows an alert dialog, 3 starts an activity from a class, and any other kind starts a ready-made
 * intent.
 */
package app.feedback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.galsatra.easyjapanese.lib.AlertDialogMessage;
import com.galsatra.easyjapanese.lib.ToastMessage;

public final class ActionHandler implements Function1<Object, Object> {
    public final FragmentActivity activity;
    public final int kind;

    public ActionHandler(FragmentActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Each case casts the argument to the type its kind expects, so a mismatched value throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                Unit finishedEvent = (Unit) obj;
                this.activity.finish();
                return unit;
            case 1:
                ((ToastMessage) obj).show(this.activity);
                return unit;
            case 2:
                ((AlertDialogMessage) obj).show(this.activity);
                return unit;
            case 3:
                Class cls = (Class) obj;
                Context context = this.activity;
                context.startActivity(new Intent(context, (Class<?>) cls));
                return unit;
            // Any kind outside 0 to 3 lands here and needs an Intent argument.
            default:
                Intent intent = (Intent) obj;
                this.activity.startActivity(intent);
                return unit;
        }
    }
}
