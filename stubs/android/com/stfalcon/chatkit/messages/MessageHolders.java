// A stand-in for ChatKit's MessageHolders (com.stfalcon.chatkit is not served): which holder class and
// layout show incoming and outgoing text messages, the holders' base classes, and the date header row.
package com.stfalcon.chatkit.messages;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Constructor;
import java.util.Date;

public class MessageHolders {

    static final int VIEW_TYPE_DATE_HEADER = 130;
    static final int VIEW_TYPE_TEXT_MESSAGE = 131;

    /**
     * Layout 0 names no layout, so unless the app sets its own config, inflating a message row
     * fails with Resources.NotFoundException; ChatKit's defaults use its own incoming and outgoing
     * message layouts.
     */
    private HolderConfig incomingTextConfig = new HolderConfig(IncomingTextMessageViewHolder.class, 0, null);
    private HolderConfig outcomingTextConfig = new HolderConfig(OutcomingTextMessageViewHolder.class, 0, null);

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder,
                                                int layout, Object payload) {
        this.incomingTextConfig = new HolderConfig(holder, layout, payload);
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder<? extends IMessage>> holder,
                                                 int layout, Object payload) {
        this.outcomingTextConfig = new HolderConfig(holder, layout, payload);
        return this;
    }

    /** Date headers get a positive type; messages are positive when incoming, negative when the sender's. */
    int getViewType(Object item, String senderId) {
        if (item instanceof IMessage) {
            IMessage message = (IMessage) item;
            // A message without a user, or a null sender id, counts as incoming here; ChatKit
            // reads the user's id with no such check.
            boolean isOutcoming = message.getUser() != null && senderId != null
                    && senderId.equals(message.getUser().getId());
            // Every message gets the text type here, unlike ChatKit, which gives image messages,
            // and content types the app registers, view types of their own.
            return isOutcoming ? -VIEW_TYPE_TEXT_MESSAGE : VIEW_TYPE_TEXT_MESSAGE;
        }
        return VIEW_TYPE_DATE_HEADER;
    }

    ViewHolder<?> getHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TEXT_MESSAGE:
                return incomingTextConfig.create(parent);
            case -VIEW_TYPE_TEXT_MESSAGE:
                return outcomingTextConfig.create(parent);
            default:
                return new DefaultDateHeaderViewHolder(parent);
        }
    }

    @SuppressWarnings("unchecked")
    void bind(ViewHolder holder, Object item, boolean isSelected, ImageLoader imageLoader,
              DateFormatter.Formatter dateHeadersFormatter) {
        if (holder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder<?> messageHolder = (BaseMessageViewHolder<?>) holder;
            messageHolder.isSelected = isSelected;
            messageHolder.imageLoader = imageLoader;
        } else if (holder instanceof DefaultDateHeaderViewHolder) {
            ((DefaultDateHeaderViewHolder) holder).dateHeadersFormatter = dateHeadersFormatter;
        }
        // No click or long-click listener is set on the item here, unlike ChatKit's bind, which
        // wires the adapter's message click listeners before the holder binds.
        holder.onBind(item);
    }

    private static final class HolderConfig {
        final Class<? extends ViewHolder> holder;
        final int layout;
        final Object payload;

        HolderConfig(Class<? extends ViewHolder> holder, int layout, Object payload) {
            this.holder = holder;
            this.layout = layout;
            this.payload = payload;
        }

        ViewHolder<?> create(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            try {
                // Holders that take a payload get the one given with the config.
                try {
                    Constructor<? extends ViewHolder> constructor = holder.getDeclaredConstructor(View.class, Object.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(view, payload);
                } catch (NoSuchMethodException e) {
                    Constructor<? extends ViewHolder> constructor = holder.getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    return constructor.newInstance(view);
                }
            } catch (Exception e) {
                throw new UnsupportedOperationException("Somehow we couldn't create the ViewHolder for message.", e);
            }
        }
    }

    /** Finds a view by its ChatKit id name in the app's layout (there is no ChatKit R here); null when absent. */
    static View findByName(View itemView, String name) {
        int id = itemView.getResources().getIdentifier(name, "id", itemView.getContext().getPackageName());
        return id == 0 ? null : itemView.findViewById(id);
    }

    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {
        protected boolean isSelected;
        protected Object payload;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }
    }

    /** Fills the layout's messageText, messageTime and messageUserAvatar views, those that exist. */
    public static class BaseTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected final TextView text;
        protected final TextView time;
        protected final ImageView userAvatar;

        public BaseTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            View textView = findByName(itemView, "messageText");
            View timeView = findByName(itemView, "messageTime");
            View avatarView = findByName(itemView, "messageUserAvatar");
            this.text = textView instanceof TextView ? (TextView) textView : null;
            this.time = timeView instanceof TextView ? (TextView) timeView : null;
            this.userAvatar = avatarView instanceof ImageView ? (ImageView) avatarView : null;
        }

        @Override
        public void onBind(MESSAGE message) {
            itemView.setSelected(isSelected);
            if (text != null) {
                text.setText(message.getText());
            }
            if (time != null) {
                time.setText(DateFormatter.format(message.getCreatedAt(), "HH:mm"));
            }
            if (userAvatar != null) {
                String avatar = message.getUser() == null ? null : message.getUser().getAvatar();
                boolean isAvatarExists = imageLoader != null && avatar != null && !avatar.isEmpty();
                userAvatar.setVisibility(isAvatarExists ? View.VISIBLE : View.GONE);
                if (isAvatarExists) {
                    imageLoader.loadImage(userAvatar, avatar, null);
                }
            }
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView, null);
        }

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseTextMessageViewHolder<MESSAGE> {
        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView, null);
        }

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    /** The day row between messages of different days; built in code, as there is no ChatKit layout here. */
    public static class DefaultDateHeaderViewHolder extends ViewHolder<Date> {
        protected final TextView text;
        protected DateFormatter.Formatter dateHeadersFormatter;

        public DefaultDateHeaderViewHolder(ViewGroup parent) {
            this(new TextView(parent.getContext()));
        }

        private DefaultDateHeaderViewHolder(TextView view) {
            super(view);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            int padding = (int) (8 * view.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            this.text = view;
        }

        @Override
        public void onBind(Date date) {
            String formatted = dateHeadersFormatter != null ? dateHeadersFormatter.format(date) : null;
            text.setText(formatted == null ? DateFormatter.format(date, "d MMMM yyyy") : formatted);
        }
    }
}
