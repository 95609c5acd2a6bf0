/*
 * Provides four composable slots from one Function2 class, chosen by idx. The captured value is a
 * ListeningActivity for modes 0 to 2 and a Throwable for any other mode. Mode 1 draws
 * ListeningTopBar with a static title and nests a mode 0 instance as its back button. Modes 0 and
 * 2 remember a ListeningCallback click handler, with codes 0 and 4 respectively, and rebuild it
 * only when the activity instance changes. The remaining mode shows the throwable's message as
 * text, with a fixed fallback.
 */
package app.listening;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.galsatra.easyjapanese.ui.listening.ListeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ListeningSlotLambda implements Function2 {
   public final int idx;
   /**
    * Its runtime type must match idx. A wrong pairing fails at the cast inside the chosen slot.
    */
   public final Object captured;

   public ListeningSlotLambda(Object captured, int idx) {
      this.idx = idx;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.idx) {
         case 0:
            return this.backButtonSlot((Composer)composer, ((Number)changed).intValue());
         case 1:
            return this.topBarSlot((Composer)composer, ((Number)changed).intValue());
         case 2:
            return this.actionButtonSlot((Composer)composer, ((Number)changed).intValue());
         default:
            // Any idx other than 0, 1 or 2 lands here and treats captured as a Throwable.
            return this.errorTextSlot((Composer)composer, ((Number)changed).intValue());
      }
   }

   private Unit backButtonSlot(Composer composer, int changed) {
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1227739601, changed, -1, "com.galsatra.easyjapanese.ui.listening.ListeningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ListeningActivity.kt:89)");
         }

         composer.startReplaceGroup(1602579425);
         ListeningActivity activity = (ListeningActivity)this.captured;
         boolean changedInstance = composer.changedInstance(activity);
         Object remembered = composer.rememberedValue();
         // The handler is rebuilt when the composer sees a different activity instance or the slot
         // is still empty. Otherwise the same Function0 is reused, so IconButton receives a stable
         // onClick across recompositions.
         if (changedInstance || remembered == Composer.Companion.getEmpty()) {
            remembered = new ListeningCallback(activity, 0);
            composer.updateRememberedValue(remembered);
         }

         Function0 onClick = (Function0)remembered;
         composer.endReplaceGroup();
         // The icon content comes from a shared static lambda in ListeningActivityLambdas, not
         // from this instance.
         IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ListeningActivityLambdas.backIconComposable, composer, 196608, 30);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private Unit topBarSlot(Composer composer, int changed) {
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1930558731, changed, -1, "com.galsatra.easyjapanese.ui.listening.ListeningActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ListeningActivity.kt:88)");
         }

         // The back button is a mode 0 instance over the same activity, remembered under the key
         // its own trace uses. The title is a shared static lambda.
         ListeningComposeCallsKt.ListeningTopBar((Function2) ListeningActivityLambdas.listeningTitleComposable, (Function2) ComposableLambdaKt.rememberComposableLambda(1227739601, true, new ListeningSlotLambda((ListeningActivity)this.captured, 0), composer, 54), composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private Unit actionButtonSlot(Composer composer, int changed) {
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2041117363, changed, -1, "com.galsatra.easyjapanese.ui.listening.ListeningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ListeningActivity.kt:142)");
         }

         composer.startReplaceGroup(-542584423);
         ListeningActivity activity = (ListeningActivity)this.captured;
         boolean changedInstance = composer.changedInstance(activity);
         Object remembered = composer.rememberedValue();
         if (changedInstance || remembered == Composer.Companion.getEmpty()) {
            // Same remember-and-rebuild rule as the back button, but the callback is created with
            // code 4, so clicks take that ListeningCallback mode.
            remembered = new ListeningCallback(activity, 4);
            composer.updateRememberedValue(remembered);
         }

         Function0 onClick = (Function0)remembered;
         composer.endReplaceGroup();
         // The button's label content is the static playControlComposable lambda. This slot
         // supplies only the click handler.
         ButtonKt.Button(onClick, null, false, null, null, null, null, null, null, (Function3) ListeningActivityLambdas.playControlComposable, composer, 805306368, 510);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }

   private Unit errorTextSlot(Composer composer, int changed) {
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1737194894, changed, -1, "com.galsatra.easyjapanese.ui.listening.ListeningActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ListeningActivity.kt:146)");
         }

         // For a Throwable whose message is null, for example one created with no message, the
         // text becomes "Unknown error". A message such as "timeout" is shown as it is.
         String message = ((Throwable)this.captured).getMessage();
         String text = message;
         if (message == null) {
            text = "Unknown error";
         }

         ListeningComposeCallsKt.ListeningText(text, composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      return Unit.INSTANCE;
   }
}
