/*
 * Robolectric tests that drive the chat tab of the main screen, and the chat screens it opens,
 * against the backend replacement. Small helpers build on each other: chatTab and page find the
 * tab's pages, tap clicks a row by its text, openBot signs in and taps a bot, chat goes on through
 * the opening picker, and send types a message. Every screen that next starts is recorded in
 * started and torn down after each test. account reads the backend's account by reflection, so a
 * test can set its quota or check the conversations it stored. Each step waits with
 * AppRun.idleUntil on shown text or a backend log entry before checking the result.
 */
package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;
import com.galsatra.easyjapanese.ui.chat.ChatActivity;
import com.galsatra.easyjapanese.ui.chat.ChatOpeningActivity;
import com.galsatra.easyjapanese.ui.chat.ChatQuotaActivity;
import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.purchase.PurchaseActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import app.chat.ui.ChatFragment;
import app.chat.ui.ChatPageFragment;
import app.chat.ui.ConversationListFragment;
import backend.UserRoutes;

/** The chat tab: bot list, opening picker, conversation, history, quota (issue 6), from MainActivity's chat tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends BackendTest {

    /** The chat tab selected; waits for the bot list from the server. */
    private static void chatTab(MainActivity main) {
        // Selects the chat tab through AccountTestSupport.
        AccountTestSupport.tab(main, R.id.navigation_chat);
        // A bot name only shows once the bot list request has returned, so callers can look up
        // rows on page 0 right after this.
        AppRun.idleUntil(() -> AccountTestSupport.find(page(main, 0), "さくら先生") != null);
    }

    /** The view of the chat tab's page at this position (a ChatPageFragment, or the history page at 3). */
    private static View page(MainActivity main, int position) {
        // Because && binds tighter than ||, a ChatPageFragment matches only when its position
        // field equals a position below 3, and ConversationListFragment answers only for 3.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatPageFragment && ((ChatPageFragment) f).position == position && position < 3
                    || f instanceof ConversationListFragment && position == 3) {
                return f.requireView();
            }
        }
        // Reached when no fragment matches, for example when the pager has not yet created that
        // page.
        throw new AssertionError("no chat page " + position);
    }

    /** Taps the row that shows this text (the nearest clickable view around it). */
    private static void tap(View root, String text) {
        // A text that is not shown makes find return nothing, and the loop below then fails with a
        // NullPointerException.
        View view = AccountTestSupport.find(root, text);
        // The text itself is often a plain TextView, so the loop climbs the parents to the first
        // one with a click listener, which is the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, so text lookups also reach views outside the
        // activity's content layout.
        return activity.getWindow().getDecorView();
    }

    /** The chat screens started here observe the app's session; they are closed after each test. */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Activity next(Activity from) throws Exception {
        // Records the controller so closeChatScreens can take the screen through its lifecycle,
        // then returns the activity it holds.
        started.add(AppRun.next(from));
        return started.get(started.size() - 1).get();
    }

    @After
    public void closeChatScreens() {
        // Each recorded screen goes through pause, stop and destroy in that order, matching the
        // order the system uses.
        started.forEach(screen -> screen.pause().stop().destroy());
    }

    /** Signed in, the chat tab, a tap on the bot: the screen it starts. */
    private Activity openBot(MainActivity main, String bot) throws Exception {
        // Sign-in comes first because a signed-out tap on a bot opens SignInActivity instead, as
        // the first test checks.
        AccountTestSupport.signIn(main);
        chatTab(main);
        tap(page(main, 0), bot);
        return next(main);
    }

    /** The signed-in account of this test on the backend replacement (its name is the sign-in id). */
    @SuppressWarnings("unchecked")
    private UserRoutes.Account account() throws Exception {
        // accounts is a private field of UserRoutes, so it is read by reflection from the
        // backend's user routes.
        Field accounts = UserRoutes.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        // Takes the first account in the map, which relies on this test having signed in only one;
        // an empty map throws NoSuchElementException.
        return ((Map<String, UserRoutes.Account>) accounts.get(backend.users)).values().iterator().next();
    }

    /** The chat with さくら先生's second opening, started from the picker; waits for the opening line. */
    private ChatActivity chat(MainActivity main) throws Exception {
        Activity picker = openBot(main, "さくら先生");
        // Tapping before the picker has loaded its openings would find no row, so this waits for
        // the opening's text.
        AppRun.idleUntil(() -> AccountTestSupport.find(root(picker), "買い物") != null);
        tap(root(picker), "買い物");
        ChatActivity chat = (ChatActivity) next(picker);
        AppRun.idleUntil(() -> AccountTestSupport.find(root(chat), "いらっしゃいませ。何をお探しですか？") != null);
        return chat;
    }

    /** Types the text in the chat's text field (after switching from voice) and sends it. */
    private static void send(ChatActivity chat, String text) {
        // The chat starts in voice input, and this icon switches it to the text field.
        chat.findViewById(R.id.input_icon).performClick();
        chat.textInput.setText(text);
        // IME_ACTION_DONE sends the text just as the keyboard's done key would.
        chat.textInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void botsAreListedByCategoryAndASignedOutTapGoesToSignIn() throws Exception {
        MainActivity main = AppRun.main().get();
        chatTab(main);

        assertTrue(backend.log.contains("GET v2/chat/bots"));
        assertNotNull(AccountTestSupport.find(page(main, 0), "たびのすけ"));
        // A bot is listed only under its own category: this one is absent from page 0 and shows on
        // page 1.
        assertNull(AccountTestSupport.find(page(main, 0), "ビジネス先生"));
        assertNotNull(AccountTestSupport.find(page(main, 1), "ビジネス先生"));
        assertNotNull(AccountTestSupport.find(page(main, 2), "文法ロボ"));
        TabLayout tabs = main.findViewById(R.id.chat_tab_layout);
        // Index 3 is the history page, the one page() maps to ConversationListFragment.
        assertEquals(main.getString(R.string.chat_tab_history), tabs.getTabAt(3).getText().toString());

        tap(page(main, 0), "さくら先生");
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBotWithSeveralOpeningsOpensThePickerWithTheQuotaAndTheChosenOpeningStartsTheChat() throws Exception {
        MainActivity main = AppRun.main().get();
        Activity picker = openBot(main, "さくら先生");
        assertTrue(picker instanceof ChatOpeningActivity);

        // Both format arguments are 20, so the picker must show the full quota before the first
        // message.
        String quota = picker.getString(R.string.chat_bot_quota_info, 20, 20);
        AppRun.idleUntil(() -> AccountTestSupport.find(root(picker), quota) != null);
        assertTrue(backend.log.contains("GET v1/chat/quota"));
        tap(root(picker), "買い物");

        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // The picker passes the chosen opening and its bot to ChatActivity and marks the chat as
        // new, then finishes itself.
        assertEquals(12, intent.getIntExtra("opening_id", 0));
        assertEquals(1, intent.getIntExtra("chat_bot_id", 0));
        assertTrue(intent.getBooleanExtra("is_new_chat", false));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aMessageShowsTheUsersTextAndTheBotsReplyAndTheQuotaLabelCountsDown() throws Exception {
        ChatActivity chat = chat(AppRun.main().get());
        assertTrue(backend.log.contains("POST v1/chat/conversation"));
        // The opening line is spoken: a speech token, then the speech stand-in answers Canceled and the mark goes.
        AppRun.idleUntil(() -> backend.log.contains("GET v1/azurespeech/accesstoken") && !chat.viewModel.getMessageList().get(0).isVoicePlaying());
        TextView label = chat.findViewById(R.id.voiceQuota);
        // The label starts at 20 of 20; after one text message it must read 19 of 20, so one sent
        // message uses one unit.
        AppRun.idleUntil(() -> chat.getString(R.string.fmt_format_voice_quota, 20, 20).contentEquals(label.getText()));

        send(chat, "かばんがほしいです");
        AppRun.idleUntil(() -> AccountTestSupport.find(root(chat), "「かばんがほしいです」ですね。さくら先生です。もう少し話してください。") != null);

        assertNotNull(AccountTestSupport.find(root(chat), "かばんがほしいです"));
        assertTrue(backend.log.contains("POST v1/chat"));
        assertEquals(chat.getString(R.string.fmt_format_voice_quota, 19, 20), label.getText().toString());

        // Voice input: the record sheet opens and records (a microphone's pace) until done; the speech stand-in's
        // Canceled leaves the user's new bubble empty.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Each read parks for 20 ms and reports a full buffer, so recording time grows at
            // about a real microphone's pace until the sheet shows 0:02.
            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                LockSupport.parkNanos(20_000_000);
                return size;
            }
        });
        ShadowApplication app = shadowOf(chat.getApplication());
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.input_voice_layout).performClick();
        AppRun.idleUntil(() -> app.getLatestPopupWindow() != null
                && AccountTestSupport.find(app.getLatestPopupWindow().getContentView(), "0:02") != null);
        // Counts the messages before recording ends, so the new bubble's index equals this count.
        int bubbles = chat.viewModel.getMessageList().size();
        app.getLatestPopupWindow().getContentView().findViewById(R.id.record_done).performClick();
        AppRun.idleUntil(() -> chat.viewModel.getMessageList().size() > bubbles);
        assertEquals("", chat.viewModel.getMessageList().get(bubbles).getText());
    }

    @Test
    public void sendingWithNoQuotaLeftTakesTheMessageBackAndSaysSo() throws Exception {
        ChatActivity chat = chat(AppRun.main().get());
        UserRoutes.Account account = account();
        // 20 used matches the limit of 20 shown in the quota labels earlier in this file, and the
        // period end is pushed out to Long.MAX_VALUE.
        account.chatUsed = 20;
        account.quotaPeriodEnd = Long.MAX_VALUE;

        send(chat, "もう一つ");
        // The quota dialog (a loading dialog may show first).
        String outOfQuota = chat.getString(R.string.str_azure_out_of_quota, 20);
        // The pattern-matching instanceof binds message only when the dialog's message view is a
        // TextView, so the wait goes on while some other dialog is the latest.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView message
                && outOfQuota.contentEquals(message.getText()));
        // The rejected message is taken back: it is not shown, only the opening line stays in the
        // list, and the backend keeps a single memory.
        assertNull(AccountTestSupport.find(root(chat), "もう一つ"));
        assertEquals(1, chat.viewModel.getMessageList().size());
        assertEquals(1, account.conversations.values().iterator().next().memories.size());
    }

    @Test
    public void historyListsTheConversationAndDeletingTheLastLeavesTheListEmpty() throws Exception {
        MainActivity main = AppRun.main().get();
        // A bot with one opening starts the chat at once, which creates the conversation.
        ChatActivity chat = (ChatActivity) openBot(main, "たびのすけ");
        AppRun.idleUntil(() -> AccountTestSupport.find(root(chat), "こんにちは。どちらへ行きますか？") != null);
        chat.finish();

        ((TabLayout) main.findViewById(R.id.chat_tab_layout)).getTabAt(3).select();
        AppRun.idleUntil(() -> AccountTestSupport.find(page(main, 3), "こんにちは。どちらへ行きますか？") != null);
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET v1/chat/conversations")));

        View row = AccountTestSupport.find(page(main, 3), "こんにちは。どちらへ行きますか？");
        // As with tap, the row is the first parent that takes long clicks, which opens the delete
        // confirmation.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.confirmation),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list is only checked after the DELETE request has reached the backend.
        AppRun.idleUntil(() -> backend.log.contains("DELETE v1/chat/conversation"));
        RecyclerView list = page(main, 3).findViewById(R.id.list);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 0);

        // Both the adapter count and the laid-out children must reach zero, and the backend's
        // conversation map must be empty.
        assertEquals(0, list.getChildCount());
        assertTrue(account().conversations.isEmpty());
    }

    @Test
    public void theQuotaScreenFromThePickerOpensThePurchaseWithItsOrigin() throws Exception {
        MainActivity main = AppRun.main().get();
        Activity picker = openBot(main, "さくら先生");
        String quota = picker.getString(R.string.chat_bot_quota_info, 20, 20);
        AppRun.idleUntil(() -> AccountTestSupport.find(root(picker), quota) != null);
        // The header's quota icon (ai_voice, beside the quota line).
        View line = AccountTestSupport.find(root(picker), quota);
        ((android.view.ViewGroup) line.getParent()).getChildAt(0).performClick();
        // Taps the quota icon next to the quota line; next records the quota screen it starts so
        // the screen is closed after the test.
        Activity quotaScreen = next(picker);
        assertTrue(quotaScreen instanceof ChatQuotaActivity);

        quotaScreen.findViewById(R.id.buttonActivateMember).performClick();

        Intent purchase = shadowOf(quotaScreen).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen gets chat_quota as its origin extra.
        assertEquals("chat_quota", purchase.getStringExtra("str_origin"));
    }

    @Test
    public void explainOnAnArticleSelectionOpensTheExplainerAndSendsTheAnalysisPrompt() throws Exception {
        NewsDetailActivity article = ArticleTest.openArticle();
        MediaTestSupport.signIn(backend);
        // Takes the first paragraph in the article's sentence list whose text can be selected.
        FuriganaTextView paragraph = ArticleTest.find(article.findViewById(R.id.subtitle_list), FuriganaTextView.class)
                .stream().filter(TextView::isTextSelectable).findFirst().get();
        String text = paragraph.getText().toString();
        // Selects the whole paragraph, then runs the explain item of its custom action mode
        // callback directly, as the text toolbar would.
        Selection.setSelection((Spannable) paragraph.getText(), 0, text.length());
        ActionMode.Callback explain = paragraph.getCustomSelectionActionModeCallback();
        ActionMode mode = paragraph.startActionMode(explain);
        explain.onActionItemClicked(mode, mode.getMenu().findItem(R.string.ai_explain));
        AppRun.idleUntil(() -> backend.log.contains("POST v1/chat/conversation"));

        // The explainer of the app's language (en) answers the selected text first.
        assertTrue(backend.log.contains("GET v2/chat/bots/explainer"));
        ChatFragment fragment = (ChatFragment) article.getSupportFragmentManager().findFragmentByTag("ChatBottomFragment");
        View sheet = fragment.requireView();
        // The backend replacement's reply repeats the text it got and gives its length, so this
        // checks that the explainer received the exact selection.
        AppRun.idleUntil(() -> AccountTestSupport.find(sheet, "【解説】「" + text + "」は" + text.length() + "文字の文です。文末の形に注目しましょう。") != null);

        // Tapping the suggestion box sends a follow-up message in the same conversation.
        sheet.findViewById(R.id.suggestBox).performClick();
        AppRun.idleUntil(() -> backend.log.contains("POST v1/chat"));
        List<com.google.gson.JsonObject> memories = account().conversations.values().iterator().next().memories;
        // The second memory holds that follow-up: the learner prompt, then a blank line, then the
        // selected text.
        AppRun.idleUntil(() -> memories.size() == 2);
        String prompt = memories.get(1).get("input").getAsString();
        assertTrue(prompt, prompt.startsWith("I am a Japanese learner") && prompt.endsWith("\n\n" + text));
        // The reply must repeat the whole prompt and give its length, so the bot received exactly
        // the prompt stored above.
        AppRun.idleUntil(() -> AccountTestSupport.find(sheet, "【解説】「" + prompt + "」は" + prompt.length() + "文字の文です。文末の形に注目しましょう。") != null);
        fragment.dismissNow(); // it observes the app's session, which outlives the test
    }
}
