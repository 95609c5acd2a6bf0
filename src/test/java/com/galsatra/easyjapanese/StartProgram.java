package com.galsatra.easyjapanese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.settings.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

/**
 * The README's start command: the backend replacement on this machine, the launcher under Robolectric,
 * the app's own flow to the main screen (a first start agrees to the privacy policy as a person would),
 * and what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        BackendServer backend = AppRun.startBackend();
        try {
            Activity screen = AppRun.launch().get();
            System.out.println(AppRun.describe(screen));
            while (!(screen instanceof MainActivity)) {
                if (screen instanceof AgreementActivity) {
                    Button agree = screen.findViewById(R.id.agree_button);
                    AppRun.idleUntil(agree::isEnabled);
                    agree.performClick();
                }
                screen = AppRun.next(screen).get();
            }
            AppRun.idleUntil(() -> backend.log.stream().anyMatch(request -> request.startsWith("GET public/v5/news/latest")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println(AppRun.describe(screen));
        } finally {
            backend.stop();
        }
    }
}
