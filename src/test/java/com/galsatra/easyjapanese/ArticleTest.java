package com.galsatra.easyjapanese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galsatra.easyjapanese.furigana.FuriganaTextView;
import com.galsatra.easyjapanese.model.newsdetail.Morpheme;
import com.galsatra.easyjapanese.model.newsdetail.MorphemeType;
import com.galsatra.easyjapanese.ui.main.MainActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.databinding.NewsBlockItemBinding;
import app.furigana.FuriganaSpan;
import app.furigana.MorphemeHighlightSpan;
import app.furigana.PlainTextSpan;
import backend.NewsRoutes;
import newslist.DefaultTabFragment;

/** The article screen (issue 4), opened from a news item of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends BackendTest {

    /** Start -> agreement -> main screen -> tap the first news of the home tab's first block -> the article screen, loaded. */
    static NewsDetailActivity openArticle() throws Exception {
        MainActivity main = AppRun.main().get();
        DefaultTabFragment home = (DefaultTabFragment) find(main.getSupportFragmentManager());
        RecyclerView blocks = find(home.getView(), RecyclerView.class).get(0);
        AppRun.idleUntil(() -> blocks.getChildCount() > 0);
        NewsBlockItemBinding block = DataBindingUtil.getBinding(blocks.getChildAt(0));
        block.firstNewsLayout.performClick();
        NewsDetailActivity article = (NewsDetailActivity) AppRun.next(main).get();
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        AppRun.idleUntil(() -> list.getChildCount() > 2);
        return article;
    }

    static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = f instanceof DefaultTabFragment ? f : find(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    @Test
    public void homeNewsOpensTheArticleWithItsParagraphsAndFurigana() throws Exception {
        NewsDetailActivity article = openArticle();
        NewsRoutes.Article shown = backend.news.find(article.mViewModel.news.getNewsId());
        assertTrue(backend.log.stream().anyMatch(l -> l.startsWith("GET public/v6/news/" + shown.newsId + "/detail/")
                || l.startsWith("GET public/v6/news/" + shown.id + "/detail/")));

        NewsRoutes.Para first = shown.paragraphs.get(0);
        RecyclerView list = article.findViewById(R.id.subtitle_list);
        FuriganaTextView paragraph = find(list.getChildAt(1), FuriganaTextView.class).get(0);
        assertEquals(first.text, paragraph.getText().toString());
        // Every furigana entry of the paragraph ("start,length,reading") sits over its kanji.
        Spanned text = (Spanned) paragraph.getText();
        List<String> spans = new ArrayList<>();
        for (FuriganaSpan s : text.getSpans(0, text.length(), FuriganaSpan.class)) {
            spans.add(text.getSpanStart(s) + "," + (text.getSpanEnd(s) - text.getSpanStart(s)));
        }
        List<String> expected = new ArrayList<>();
        for (String entry : first.furigana.split("\\|")) {
            expected.add(entry.substring(0, entry.lastIndexOf(',')));
        }
        spans.sort(null);
        expected.sort(null);
        assertEquals(expected, spans);
    }

    @Test
    public void favouriteWhileSignedOutOpensSignInAndSendsNothing() throws Exception {
        NewsDetailActivity article = openArticle();
        article.mToolbar.getMenu().performIdentifierAction(R.id.action_favorite_news, 0);
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        AppRun.idleUntil(() -> true);
        assertFalse(backend.log.stream().anyMatch(l -> l.contains("favorite/add")));
    }

    private static Morpheme morpheme(MorphemeType type, int position, int length) {
        return new Morpheme(type, "w", position, length, "ヨミ", "ヨミ");
    }

    /** A paragraph's layout: furigana over "start,length" ranges, overlapping/out-of-range/malformed entries left out, the rest plain or morphemes. */
    @Test
    public void paragraphLayoutPlacesFuriganaByStartAndLength() {
        FuriganaTextView view = new FuriganaTextView(ApplicationProvider.getApplicationContext());
        // 今日は日本語を話す。: 今日 (0,2), 日本語 (3,3), 話 (7,1); 1,2 overlaps 今日, 8,5 passes the end, "x" is malformed.
        List<Morpheme> morphemes = Arrays.asList(morpheme(MorphemeType.NOUN, 0, 2), morpheme(MorphemeType.PARTICLE, 2, 1),
                morpheme(MorphemeType.NOUN, 3, 3), morpheme(MorphemeType.PARTICLE, 6, 1), morpheme(MorphemeType.VERB, 7, 2));
        view.setTextWithFurigana("今日は日本語を話す。", "0,2,きょう|1,2,x|3,3,にほんご|7,1,はな|8,5,y|x", morphemes, null);
        Spanned text = (Spanned) view.getText();
        assertEquals("[0-2, 3-6, 7-8]", ranges(text, FuriganaSpan.class));
        assertEquals("[2-3, 6-7]", ranges(text, MorphemeHighlightSpan.class));
        assertEquals("[8-10]", ranges(text, PlainTextSpan.class));
    }

    /** Morpheme underlines: only the chosen types, in their type's colour; all types when "all" is set. */
    @Test
    public void highlightUnderlinesOnlyTheChosenMorphemeTypes() {
        FuriganaTextView view = new FuriganaTextView(ApplicationProvider.getApplicationContext());
        List<Morpheme> morphemes = Arrays.asList(morpheme(MorphemeType.NOUN, 0, 2), morpheme(MorphemeType.VERB, 2, 2),
                morpheme(MorphemeType.PARTICLE, 4, 1));
        view.setTextWithFurigana("すしたべる", "", morphemes, null);

        view.setHighlightMorphemeTypes(new MorphemeType[]{MorphemeType.VERB}, false);
        assertEquals(Arrays.asList(0, 0xFFE53935, 0), underlines(view));
        view.setHighlightMorphemeTypes(new MorphemeType[0], true);
        assertEquals(Arrays.asList(0xFF2196F3, 0xFFE53935, 0), underlines(view));
    }

    /** The underline colour each morpheme span draws (0 for none), in text order. */
    private static List<Integer> underlines(FuriganaTextView view) {
        Spanned text = (Spanned) view.getText();
        MorphemeHighlightSpan[] spans = text.getSpans(0, text.length(), MorphemeHighlightSpan.class);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        List<Integer> colours = new ArrayList<>();
        for (MorphemeHighlightSpan span : spans) {
            int[] colour = {0};
            Canvas canvas = new Canvas() {
                @Override
                public void drawRect(float l, float t, float r, float b, Paint paint) {
                    colour[0] = paint.getColor();
                }
            };
            span.draw(canvas, text, text.getSpanStart(span), text.getSpanEnd(span), 0, 0, 40, 50, view.getPaint());
            colours.add(colour[0]);
        }
        return colours;
    }

    private static String ranges(Spanned text, Class<?> type) {
        List<String> out = new ArrayList<>();
        for (Object s : text.getSpans(0, text.length(), type)) {
            out.add(text.getSpanStart(s) + "-" + text.getSpanEnd(s));
        }
        out.sort(null);
        return out.toString();
    }
}
