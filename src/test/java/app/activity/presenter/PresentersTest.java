/*
 * Checks ActivityWeekPresenter through a Recorder that acts as the view and logs each call with
 * its arguments. Three loads cover a list reply, a backend error with its code and message, and an
 * empty reply object. A load after detachView must reach no view method.
 */
package app.activity.presenter;

import app.activity.view.ActivityWeekView;
import app.testing.BackendTest;

import com.dravalia.dedicated.activity.bean.ActivityWeekItem;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The week presenter against the API stand-in, as the view handed in sees it.
 */
public class PresentersTest extends BackendTest {

    @Test
    @SuppressWarnings("unchecked")
    public void weekActivitiesLoadOrShowTheBackendsError() {
        Recorder rec = new Recorder();
        ActivityWeekPresenter presenter = new ActivityWeekPresenter();
        presenter.attachView(rec.view(ActivityWeekView.class));
        presenter.loadWeekActivities("1");
        waitFor(() -> rec.has("complete"));
        // Index 1 is the second recorded call; the list's second item carries the title the server
        // gives for type 1.
        assertEquals("showActivityWeeks <ArrayList>", rec.calls.get(1));
        assertEquals("邀请好友", ((List<ActivityWeekItem>) rec.args.get(1)[0]).get(1).title);

        presenter.loadWeekActivities("9");
        waitFor(() -> rec.has("showActivityWeekError 2101 活动已结束"));

        // An empty JSON object replaces the endpoint's reply, and the presenter reports it as code
        // -2 with the message success.
        api.endpoints.put("user/show_activity", p -> new com.google.gson.JsonObject());
        presenter.loadWeekActivities("1");
        waitFor(() -> rec.has("showActivityWeekError -2 success"));

        presenter.detachView();
        presenter.loadWeekActivities("1");
        waitFor(() -> !presenter.isLoading());
        // The three attached loads each logged complete once, and the detached load adds none.
        assertEquals(3, rec.calls.stream().filter(c -> c.equals("complete")).count());
    }
}
