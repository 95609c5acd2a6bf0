/*
 * Binds one outgoing chat message into a chatkit list row and forwards explain and voice taps to
 * the MessageActionListener passed as the holder payload. Each bind rewrites every view's
 * visibility and icon from the message, because a reused holder keeps whatever the previous row
 * set. The message object carries the playing flag that links onClick to later binds.
 */
package com.galsatra.easyjapanese.ui.chat.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galsatra.easyjapanese.R;
import com.galsatra.easyjapanese.model.chat.ChatMessage;
import com.galsatra.easyjapanese.ui.chat.view.WaitView;
import com.stfalcon.chatkit.messages.MessageHolders;

import java.util.Objects;

import listeners.MessageActionListener;

public class OutputViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> implements View.OnClickListener {
    /**
     * Stays null until bindMessage runs, so onClick does nothing for taps that come before the
     * first bind.
     */
    public ChatMessage message;
    public final MessageActionListener listener;

    public final TextView inputText;
    public final ImageView explainButton;
    public final ImageView voiceButton;

    public final WaitView waitView;
    public final View translateContainer;
    public final TextView translateText;

    /**
     * Built once per holder. start and stop in bindMessage and onClick all drive this single
     * instance.
     */
    public final AnimationDrawable voiceAnimation;

    public OutputViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        this.waitView = (WaitView) itemView.findViewById(R.id.ai_analyzing);
        this.inputText = (TextView) itemView.findViewById(R.id.ai_response);
        this.explainButton = (ImageView) itemView.findViewById(R.id.ai_explain);
        this.voiceButton = (ImageView) itemView.findViewById(R.id.ai_voice);
        this.translateContainer = itemView.findViewById(R.id.translate_container);
        this.translateText = (TextView) itemView.findViewById(R.id.translate_text);

        this.voiceAnimation = new AnimationDrawable();
        // Frames are added in order, so the cycle goes vec1, vec2, vec3, then the static voice
        // icon, each for 250 ms. A missing drawable makes requireNonNull throw during
        // construction.
        this.voiceAnimation.addFrame(Objects.requireNonNull(ContextCompat.getDrawable(itemView.getContext(), R.drawable.vec1)), 250);
        this.voiceAnimation.addFrame(Objects.requireNonNull(ContextCompat.getDrawable(itemView.getContext(), R.drawable.vec2)), 250);
        this.voiceAnimation.addFrame(Objects.requireNonNull(ContextCompat.getDrawable(itemView.getContext(), R.drawable.vec3)), 250);
        this.voiceAnimation.addFrame(Objects.requireNonNull(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ai_voice)), 250);

        // Casting assumes the payload implements MessageActionListener; any other object throws
        // ClassCastException here.
        this.listener = (MessageActionListener) payload;

        this.explainButton.setOnClickListener(this);
        this.voiceButton.setOnClickListener(this);
    }


    @Override
    public final void onBind(ChatMessage message) {
        bindMessage(message);
    }

    public final void bindMessage(final ChatMessage message) {
        super.onBind(message);

        this.message = message;
        // This holder checks the input side of the chat memory. While the input is null or empty,
        // the waiting view replaces the text and the explain button.
        if (TextUtils.isEmpty(message.getChatMemory().getInput())) {
            this.waitView.setVisibility(View.VISIBLE);
            this.inputText.setVisibility(View.GONE);
            this.explainButton.setVisibility(View.GONE);
        } else {
            this.waitView.setVisibility(View.GONE);
            this.inputText.setVisibility(View.VISIBLE);
            this.explainButton.setVisibility(View.VISIBLE);
        }
        if (message.isTranslate()) {
            this.translateContainer.setVisibility(View.VISIBLE);
            this.translateText.setVisibility(View.VISIBLE);
        } else {
            this.translateContainer.setVisibility(View.GONE);
            this.translateText.setVisibility(View.GONE);
        }

        if (this.message.isVoicePlaying()) {
            this.voiceButton.setImageDrawable(this.voiceAnimation);
            this.voiceAnimation.start();
        } else {
            // Without this stop, a holder recycled from a playing row would keep animating for a
            // message that is not playing.
            this.voiceAnimation.stop();
            this.voiceButton.setImageResource(R.drawable.ai_voice);
        }

        // Ordered after the input check so it wins: for an explain message both buttons end up
        // hidden whatever the input holds.
        if (this.message.isExplain()) {
            this.explainButton.setVisibility(View.GONE);
            this.voiceButton.setVisibility(View.GONE);
        } else {
            this.voiceButton.setVisibility(View.VISIBLE);
        }
        this.translateText.setText(message.getTranslateText());
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ai_explain) {
            if (this.message != null) {
                // The tap hands the bound message to translateMessage.
                this.listener.translateMessage(this.message);
            }
        } else if (v.getId() == R.id.ai_voice) {
            // Setting the flag before calling playMessageAudio makes repeated taps ignored while
            // playing. Only a rebind with the flag false restores the static icon.
            if (this.message != null && !this.message.isVoicePlaying()) {
                this.message.setVoicePlaying(true);
                // 切換到播放圖標
                this.voiceButton.setImageDrawable(this.voiceAnimation);
                this.voiceAnimation.start();
                this.listener.playMessageAudio(this.message);
            }

        }
    }
}
