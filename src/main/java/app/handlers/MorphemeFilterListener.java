/*
 * Checkbox listener that toggles one morpheme type in a MorphemeFilterPopup; the type is fixed by
 * the kind given at construction. Each change calls setTypeSelected with that type and the new
 * checked state.
 */
package app.handlers;

import android.widget.CompoundButton;

import com.galsatra.easyjapanese.model.newsdetail.MorphemeType;

public final class MorphemeFilterListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final MorphemeFilterPopup owner;

    public MorphemeFilterListener(MorphemeFilterPopup morphemeFilterPopup, int kind) {
        this.kind = kind;
        this.owner = morphemeFilterPopup;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kinds 0 to 3 map to noun, verb, adjective and adverb. Any other value, negative ones
        // included, maps to OTHER, so an out-of-range kind silently becomes OTHER.
        switch (this.kind) {
            case 0:
                this.owner.setTypeSelected(MorphemeType.NOUN, isChecked);
                return;
            case 1:
                this.owner.setTypeSelected(MorphemeType.VERB, isChecked);
                return;
            case 2:
                this.owner.setTypeSelected(MorphemeType.ADJECTIVE, isChecked);
                return;
            case 3:
                this.owner.setTypeSelected(MorphemeType.ADVERB, isChecked);
                return;
            default:
                this.owner.setTypeSelected(MorphemeType.OTHER, isChecked);
                return;
        }
    }
}
