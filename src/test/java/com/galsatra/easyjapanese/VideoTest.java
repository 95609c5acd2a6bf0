/*
 * Follows the app's video screens under Robolectric against the test backend. An article's
 * thumbnail starts the movie player, a video's detail plays its file and leads to its author's
 * list, the author's course lists its items, and a video of unknown type is listed but opens
 * nothing. Screens are reached through the intents the app starts, caught by MediaTestSupport.next
 * or Robolectric's activity shadow, or built directly by video() with the id extra the detail
 * screen reads. Assertions rest on what each player was given and on the backend's request log,
 * whose entries read as method, space and path. serveFirst reorders the backend's route list so a
 * test can change one answer.
 */
package com.galsatra.easyjapanese;

import static com.galsatra.easyjapanese.MediaTestSupport.list;
import static com.galsatra.easyjapanese.MediaTestSupport.next;
import static com.galsatra.easyjapanese.MediaTestSupport.row;
import static com.galsatra.easyjapanese.MediaTestSupport.tap;
import static com.galsatra.easyjapanese.MediaTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galsatra.easyjapanese.ui.movie.MoviePlayerActivity;
import com.galsatra.easyjapanese.ui.newsdetail.NewsDetailActivity;
import com.galsatra.easyjapanese.ui.video.AuthorVideoActivity;
import com.galsatra.easyjapanese.ui.video.VideoCourseActivity;
import com.galsatra.easyjapanese.ui.video.VideoDetailActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import app.ui.adapters.MixedListAdapter;
import app.ui.adapters.VideoListAdapter;
import backend.BackendServer;

/** Videos: an article's movie, a video's detail, its author's videos, a video course. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends BackendTest {

    @Test
    public void articleVideoThumbnailOpensTheMoviePlayer() throws Exception {
        Activity main = MediaTestSupport.main();
        MediaTestSupport.tapText(main, "（1）");
        NewsDetailActivity article = next(main, NewsDetailActivity.class);
        // A tap before the article's detail arrived opens nothing; the thumbnail is tapped until it opens the player.
        Intent[] opened = new Intent[1];
        AppRun.idleUntil(() -> {
            article.findViewById(R.id.addFavorite_icon).performClick();
            // Drains every intent started so far and keeps the movie player's, if any;
            // getNextStartedActivity removes each intent it returns, so other screens' intents are
            // dropped.
            for (Intent i; (i = shadowOf(article).getNextStartedActivity()) != null; ) {
                // An implicit intent has no component, so it is checked for null before the class
                // name is read.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(MoviePlayerActivity.class.getName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        MoviePlayerActivity movie = (MoviePlayerActivity) MediaTestSupport.start(opened[0]);
        // Only the end of the URI is compared, so the check holds whatever host prefix the URI
        // carries.
        assertTrue(movie.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("media/movie/k10001.wav"));
        // The player's own request reaching the backend shows that it began loading, not just that
        // it was handed the URI.
        AppRun.idleUntil(() -> backend.log.contains("GET media/movie/k10001.wav"));
    }

    /** The detail of video 101 (author Japanese with Aki), as the author's list and a course start it. */
    private VideoDetailActivity video(long id) {
        // The id travels as a long extra under "str_video_id", the key the course screen is later
        // checked to use.
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), VideoDetailActivity.class)
                .putExtra("str_video_id", id);
        // setup() carries the activity through create, start and resume before the test reads its
        // views.
        return AppRun.track(Robolectric.buildActivity(VideoDetailActivity.class, intent).setup()).get();
    }

    @Test
    public void videoDetailPlaysAndItsAuthorOpensTheAuthorsVideos() throws Exception {
        VideoDetailActivity detail = video(101);
        // The author's name appears only once the detail has loaded, so play is tapped after that.
        AppRun.idleUntil(() -> "Japanese with Aki".contentEquals(detail.getMNameText().getText()));
        assertEquals("ニュースの解説：桜", String.valueOf(detail.getSupportActionBar().getTitle()));
        detail.getMPlayImage().performClick();
        assertTrue(detail.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("media/video/101.wav"));

        detail.findViewById(R.id.author_layout).performClick();
        AuthorVideoActivity author = next(detail, AuthorVideoActivity.class);
        RecyclerView videos = list(author, MixedListAdapter.class, 4);
        assertTrue(backend.log.contains("GET public/v1/author/1/video/all"));
        // The whole list's text is the assertion message, so a failure shows what the list held.
        assertTrue(text(videos), text(row(videos, 3)).contains("N5 文法コース"));
    }

    @Test
    public void authorsCourseListsItsVideosAndAVideoOpensItsDetail() throws Exception {
        VideoDetailActivity detail = video(101);
        // A click before the author row has a listener would do nothing, so the test waits for the
        // listener.
        AppRun.idleUntil(() -> detail.findViewById(R.id.author_layout).hasOnClickListeners());
        detail.findViewById(R.id.author_layout).performClick();
        AuthorVideoActivity author = next(detail, AuthorVideoActivity.class);
        RecyclerView videos = list(author, MixedListAdapter.class, 4);
        tap(row(videos, 3));
        VideoCourseActivity course = next(author, VideoCourseActivity.class);
        RecyclerView items = list(course, VideoListAdapter.class, 4);
        assertTrue(backend.log.contains("GET public/v2/video/course/103/detail"));
        assertTrue(text(items), text(items).contains("1. です・ます"));

        tap(row(items, 1));
        // The intent is read, not yet launched, so its target and extra can be checked before
        // start() opens it.
        Intent opened = shadowOf(course).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The default 0 makes a missing extra fail here rather than pass.
        assertEquals(10301L, opened.getLongExtra("str_video_id", 0));
        VideoDetailActivity item = (VideoDetailActivity) MediaTestSupport.start(opened);
        AppRun.idleUntil(() -> "Japanese with Aki".contentEquals(item.getMNameText().getText()));
        assertEquals("1. です・ます", String.valueOf(item.getSupportActionBar().getTitle()));
    }

    @Test
    public void videoOfAnUnknownTypeIsListedAndOpensNothing() throws Exception {
        // The author's list is replaced by one video of type LIVE with a null videoUrl.
        serveFirst("GET", "public/v1/author/1/video/all", "{\"status\":0,\"result\":{\"page\":0,\"size\":1,\"videoBases\":[{\"id\":109,"
                + "\"type\":\"LIVE\",\"title\":\"生放送\",\"cover\":\"\",\"publicAt\":0,\"pv\":1,\"videoUrl\":null,"
                + "\"author\":{\"id\":1,\"name\":\"Japanese with Aki\",\"avatar\":\"\"}}]}}");
        VideoDetailActivity detail = video(101);
        AppRun.idleUntil(() -> detail.findViewById(R.id.author_layout).hasOnClickListeners());
        detail.findViewById(R.id.author_layout).performClick();
        AuthorVideoActivity author = next(detail, AuthorVideoActivity.class);
        RecyclerView videos = list(author, MixedListAdapter.class, 2);
        assertTrue(text(row(videos, 1)).contains("生放送"));

        tap(row(videos, 1));
        AppRun.idleUntil(() -> true);
        // Null means the tap started no activity.
        assertNull(shadowOf(author).getNextStartedActivity());
    }

    /** Puts a route answering body before the backend replacement's own routes. */
    private void serveFirst(String method, String path, String body) throws Exception {
        backend.route(method, path, r -> BackendServer.json(200, JsonParser.parseString(body)));
        // The routes field is private, so it is reached by reflection.
        Field field = BackendServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        // Rotating by one moves the list's last entry to the front and shifts the rest back, e.g.
        // [a, b, c, new] becomes [new, a, b, c].
        Collections.rotate((List<?>) field.get(backend), 1);
    }
}
