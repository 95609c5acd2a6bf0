package app.databinding;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function3;

/**
 * Derives one LiveData from three: the sign-in and sign-up forms' "can submit" state, recomputed
 * by the form's validator whenever any of its inputs changes.
 */
public final class FormLiveData {
    private FormLiveData() {
    }

    public static <A, R> LiveData<R> combine(final LiveData<A> first, final LiveData<?> second,
            final LiveData<?> third, final Function3<? super A, Object, Object, ? extends R> validator) {
        final MediatorLiveData<R> result = new MediatorLiveData<>();
        final Observer<Object> update = ignored ->
                result.setValue(validator.invoke(first.getValue(), second.getValue(), third.getValue()));
        result.addSource(first, update);
        result.addSource(second, update);
        result.addSource(third, update);
        return result;
    }
}
