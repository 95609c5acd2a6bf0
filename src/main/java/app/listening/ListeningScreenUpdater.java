/*
 * Stores every argument of one listeningScreen call and repeats that call when invoked with a
 * Composer. The incoming changed argument is ignored. Instead, the stored flags with bit 1 set are
 * passed through updateChangedFlags, so each replay draws the same screen with the same state,
 * padding and slot functions.
 */
package app.listening;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.galsatra.easyjapanese.ui.listening.ListeningActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListeningScreenUpdater implements Function2 {
   public final ListeningActivity activity;
   public final PaddingValues padding;
   public final Function1 body;
   public final Function1 drawer;
   /**
    * Flags captured at construction; they are the only flag source on replay.
    */
   public final int changedFlags;
   public final Function0 topBar;
   public final Function0 bottomBar;
   public final ListeningViewModel state;

   public ListeningScreenUpdater(
           ListeningActivity activity,
           ListeningViewModel state,
           PaddingValues padding,
           Function0 topBar,
           Function1 body,
           Function0 bottomBar,
           Function1 drawer,
           int changedFlags
   ) {


      this.activity = activity;
      this.state = state;
      this.padding = padding;
      this.topBar = topBar;
      this.body = body;
      this.bottomBar = bottomBar;
      this.drawer = drawer;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // For example, stored flags 4 become 5 before normalisation. OR-ing 1 means a stored value
      // that already has bit 1 is unchanged.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      ListeningScreenKt.listeningScreen(
              this.activity,
              this.state,
              this.padding,
              this.topBar,
              this.body,
              this.bottomBar,
              this.drawer,
              composer,
              updatedFlags
      );
      return Unit.INSTANCE;
   }
}
