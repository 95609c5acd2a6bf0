/*
 * Screen state holder: a query string plus three LiveData channels for state, messages and events,
 * on top of FeedbackViewModel.
 */
package app.review;

import androidx.lifecycle.MutableLiveData;

import app.feedback.FeedbackViewModel;

public final class ReviewViewModel extends FeedbackViewModel {
    /**
     * Compile-time constant 0, inlined wherever it is read.
     */
    public static final int DEFAULT_INDEX = 0;
    public String query;
    public final MutableLiveData stateLiveData = new MutableLiveData();
    public final MutableLiveData messageLiveData = new MutableLiveData();
    public final MutableLiveData eventLiveData = new MutableLiveData();
}
