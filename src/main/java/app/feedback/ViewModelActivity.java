package app.feedback;

import android.os.Bundle;

import app.handlers.FunctionObserver;
import app.ui.sheet.BaseActivity;

public abstract class ViewModelActivity extends BaseActivity {
    public LoadingDialog helper;

    public abstract FeedbackViewModel getViewModel();

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.helper = new LoadingDialog(this);
        // Each LiveEvent gets its own EventDispatcher kind, 0 to 4, so changing a kind number
        // makes that event run a different handler.
        getViewModel().loadingLive.observe(this, new FunctionObserver(new EventDispatcher(this, 0), 17));
        getViewModel().finishedLive.observe(this, new FunctionObserver(new EventDispatcher(this, 1), 17));
        getViewModel().toastLive.observe(this, new FunctionObserver(new EventDispatcher(this, 2), 17));
        getViewModel().dialogLive.observe(this, new FunctionObserver(new EventDispatcher(this, 3), 17));
        getViewModel().navigationLive.observe(this, new FunctionObserver(new EventDispatcher(this, 4), 17));
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onStart() {
        super.onStart();
        // This runs on every start, including a return from another activity, so refresh() must
        // tolerate repeated calls.
        getViewModel().refresh();
    }
}
