// A stand-in for ChatKit's MessagesListAdapter (com.stfalcon.chatkit is not served): the RecyclerView
// adapter of a MessagesList. Items are kept newest first (the list is laid out reversed, so the newest
// message is at the bottom) with a date header after the messages of each day.
package com.stfalcon.chatkit.messages;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    private final MessageHolders holders;
    private final String senderId;
    private final List<Wrapper> items = new ArrayList<>();
    private final ImageLoader imageLoader;
    private RecyclerView.LayoutManager layoutManager;
    private DateFormatter.Formatter dateHeadersFormatter;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.getHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Wrapper wrapper = items.get(position);
        holders.bind(holder, wrapper.item, wrapper.isSelected, imageLoader, dateHeadersFormatter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position).item, senderId);
    }

    /** Adds the newest message at the bottom, with a date header first when it starts a new day. */
    public void addToStart(MESSAGE message, boolean scroll) {
        boolean isNewMessageToday = !isPreviousSameDate(0, message.getCreatedAt());
        if (isNewMessageToday) {
            items.add(0, new Wrapper<>(message.getCreatedAt()));
        }
        items.add(0, new Wrapper<>(message));
        notifyItemRangeInserted(0, isNewMessageToday ? 2 : 1);
        if (layoutManager != null && scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Adds older messages above the listed ones. The list is expected newest first; with reverse
     * true it is taken oldest first (the caller's list is not changed).
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages.isEmpty()) {
            return;
        }
        List<MESSAGE> list = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(list);
        }
        if (!items.isEmpty()) {
            int lastItemPosition = items.size() - 1;
            Object lastItem = items.get(lastItemPosition).item;
            if (lastItem instanceof Date && DateFormatter.isSameDay(list.get(0).getCreatedAt(), (Date) lastItem)) {
                items.remove(lastItemPosition);
                notifyItemRemoved(lastItemPosition);
            }
        }
        int oldSize = items.size();
        generateDateHeaders(list);
        notifyItemRangeInserted(oldSize, items.size() - oldSize);
    }

    /** Redraws the message with this message's id; false when it is not listed. */
    public boolean update(MESSAGE message) {
        int position = getMessagePositionById(message.getId());
        if (position < 0) {
            return false;
        }
        items.set(position, new Wrapper<>(message));
        notifyItemChanged(position);
        return true;
    }

    public void delete(MESSAGE message) {
        int position = getMessagePositionById(message.getId());
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
            recountDateHeaders();
        }
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    private void generateDateHeaders(List<MESSAGE> messages) {
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE message = messages.get(i);
            items.add(new Wrapper<>(message));
            if (messages.size() > i + 1) {
                MESSAGE nextMessage = messages.get(i + 1);
                if (!DateFormatter.isSameDay(message.getCreatedAt(), nextMessage.getCreatedAt())) {
                    items.add(new Wrapper<>(message.getCreatedAt()));
                }
            } else {
                items.add(new Wrapper<>(message.getCreatedAt()));
            }
        }
    }

    /** Drops date headers left without a message of their day before them. */
    private void recountDateHeaders() {
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.get(i).item;
            if (item instanceof Date) {
                Object newer = i > 0 ? items.get(i - 1).item : null;
                if (!(newer instanceof IMessage)
                        || !DateFormatter.isSameDay(((IMessage) newer).getCreatedAt(), (Date) item)) {
                    items.remove(i);
                    notifyItemRemoved(i);
                }
            }
        }
    }

    private boolean isPreviousSameDate(int position, Date dateToCompare) {
        if (items.size() <= position) {
            return false;
        }
        Object item = items.get(position).item;
        return item instanceof IMessage
                && DateFormatter.isSameDay(dateToCompare, ((IMessage) item).getCreatedAt());
    }

    private int getMessagePositionById(String id) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i).item;
            if (item instanceof IMessage && ((IMessage) item).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** One row of the list: a message or a date header. */
    public static class Wrapper<DATA> {
        public DATA item;
        public boolean isSelected;

        Wrapper(DATA item) {
            this.item = item;
        }
    }
}
