/*
 * Maps an integer kind chosen at construction to a new span object, reading its theme or link
 * style from a SpanConfig and any per-node values from the props. create() switches once on type;
 * cases 0 to 7 each build one span, and every other value falls through to the default. Most
 * branches cast config.theme to MarkupTheme, so a config holding another theme type fails with a
 * ClassCastException.
 */
package app.factory;

import app.calendar.CalendarItemStyle;
import app.config.SpanConfig;
import app.markup.ListType;
import app.markup.MarkupProps;
import app.markup.MarkupTheme;
import app.spans.BulletItemSpan;
import app.spans.LevelSpan;
import app.spans.LinkSpan;
import app.spans.NumberedItemSpan;
import app.spans.TextStyleSpan;
import app.spans.ThemeBlockSpan;
import app.spans.ThemeSpan;
import app.spans.ThemeVariantSpan;

import com.bumptech.glide.e;

public final class ComponentFactory {
    /**
     * Fixed for the factory's lifetime, so one instance always produces the same kind of span.
     */
    public final int type;

    public ComponentFactory(int type) {
        this.type = type;
    }

    // Builds the object for the kind this factory was created with.
    public final Object create(SpanConfig config, e props) {
        switch (type) {
            case 0:
                {
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    return new ThemeVariantSpan(theme, 0);
                }
            case 1:
                {
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    return new ThemeSpan(theme);
                }
            case 2:
                {
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    return new ThemeBlockSpan(theme);
                }
            case 3:
                return new TextStyleSpan(0);
            case 4:
                {
                    // The cast and unboxing to int throw a NullPointerException if the stored
                    // level is null.
                    int level = (Integer) MarkupProps.LEVEL.get(props);
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    return new LevelSpan(theme, level);
                }
            case 5:
                {
                    String destination = (String) MarkupProps.DESTINATION.get(props);
                    // Only this link case reads config.itemStyle; the other cases use just the
                    // theme.
                    CalendarItemStyle itemStyle = (CalendarItemStyle) config.itemStyle;
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    return new LinkSpan(theme, destination, itemStyle);
                }
            case 6:
                {
                    ListType bullet = ListType.BULLET;
                    Object listType = MarkupProps.LIST_TYPE.get(props);
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    Object span;
                    // Compared by identity with the enum constant, so any other list type,
                    // including null, takes the numbered branch.
                    if (bullet == listType) {
                        span = new BulletItemSpan(theme, (Integer) MarkupProps.BULLET_LEVEL.get(props));
                    } else {
                        // Non-bullet items get a "N." prefix followed by a no-break space.
                        String prefix = String.valueOf(MarkupProps.ITEM_NUMBER.get(props)).concat(".\u00a0");
                        span = new NumberedItemSpan(theme, prefix);
                    }
                    return span;
                }
            case 7:
                return new TextStyleSpan(1);
            // Covers kind 8 and any unlisted value, giving ThemeVariantSpan with variant 1, the
            // counterpart of case 0.
            default:
                {
                    MarkupTheme theme = (MarkupTheme) config.theme;
                    return new ThemeVariantSpan(theme, 1);
                }
        }
    }
}
