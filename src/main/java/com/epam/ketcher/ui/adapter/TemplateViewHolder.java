/*
 * One template row: bind fills the name and modification time, then loads the file in the
 * background and draws its figures as a small preview. Each bind cancels the previous load and
 * fades, resets the preview to a loading message and attaches a fresh subscriber, so results from
 * an earlier bind are unsubscribed. The subscriber recenters the view, passes figures through the
 * shared TemplateManager and draws what comes back, or shows a warning when parsing fails, nothing
 * is drawn, or the figure count exceeds the limit.
 */
package com.epam.ketcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.format.MolContainer;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.view.TemplateKetcherView;
import com.epam.ketcher.util.OpenFileSubscribeUtil;

import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

class TemplateViewHolder extends RecyclerView.ViewHolder {

    private final OpenFileSubscribeUtil fileUtil;

    private Subscription subscribption;
    /**
     * Previews with more than this many figures, so 901 or more, are skipped and replaced by a
     * message.
     */
    private static int MAX_FIGURES_SIZE = 900;

    @BindView(R.id.tvText)
    TextView fileName;
    @BindView(R.id.descriptionText)
    TextView fileDescription;
    @BindView(R.id.timeText)
    TextView fileDateChange;
    @BindView(R.id.card_shadow)
    View shadow;
    @BindView(R.id.templateIcon)
    TemplateKetcherView templateKetcherView;
    @BindView(R.id.previewWarn)
    TextView previewWarn;

    private TemplateModel model;

    TemplateViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // This first subscriber is replaced on every bind before any load starts.
        fileUtil = new OpenFileSubscribeUtil(createParseSubscriber(), true);
    }

    public void bind(TemplateModel model, Context context) {
        this.model = model;
        // Empties the preview at once so the previous row's figures are not shown while the new
        // file loads.
        templateKetcherView.setListFigure(new LinkedList<>(), 2);
        templateKetcherView.invalidate();
        String fileName = model.getFileName();
        // HH is the 24-hour clock, so 14:05:00 and 02:05:00 differ.
        String fileDateChange = context.getString(R.string.modified) + DateFormat.format("HH:mm:ss [yyyy-MM-dd]", model.getDateChange()).toString();
        this.fileName.setText(fileName);
        this.fileDateChange.setText(fileDateChange);
        this.fileDescription.setText(" ");
        templateKetcherView.setupCenter();
        // Show the loading text and hide the preview until the load completes; a fade still
        // running for the previous item is stopped first.
        templateKetcherView.animate().cancel();
        previewWarn.animate().cancel();
        previewWarn.setAlpha(1);
        templateKetcherView.setAlpha(0);
        previewWarn.setText(R.string.prompt_loading);
        // Unsubscribing the earlier load keeps a slow result for a previous model from drawing
        // into this recycled row.
        if(subscribption != null && !subscribption.isUnsubscribed()) {
            subscribption.unsubscribe();
        }
        // A new subscriber per bind also resets bigFile, and an unsubscribed rx Subscriber cannot
        // be reused.
        fileUtil.setParseSubscriber(createParseSubscriber());
        subscribption = fileUtil.createObsrvableForOpenFile(context, fileName,
                templateKetcherView.getCenterX(), templateKetcherView.getCenterY());
    }

    private Subscriber<? super MolContainer> createParseSubscriber() {
        return new Subscriber<MolContainer>() {
            /**
             * Set when the file had too many figures, whose message then stays.
             */
            private boolean bigFile;

            @Override
            public void onCompleted() {
                // An empty figure list at completion means nothing was drawn, so the disabled
                // warning shows unless the big-file message is set; otherwise the preview fades in
                // over 200 ms and the text fades out over 150 ms.
                if(templateKetcherView.isListEmpty()) {
                    if (!bigFile) previewWarn.setText(R.string.prompt_preview_disabled_warn);
                } else {
                    templateKetcherView.animate().alpha(1).setDuration(200).start();
                    previewWarn.animate().alpha(0).setDuration(150).start();
                }
            }

            @Override
            public void onError(Throwable e) {
                templateKetcherView.setCenterY(templateKetcherView.getMHeight()  / 2);
                templateKetcherView.setCenterX(templateKetcherView.getWidth() / 2);
                templateKetcherView.setListFigure(new LinkedList<>(), 1);
                templateKetcherView.invalidate();
                previewWarn.setText(R.string.prompt_preview_is_not_available);
            }

            @Override
            public void onNext(MolContainer molContainer) {
                templateKetcherView.setCenterY(templateKetcherView.getMHeight()  / 2);
                templateKetcherView.setCenterX(templateKetcherView.getWidth() / 2);
                templateKetcherView.findCenterFigure(molContainer.getiFigures());
                // Figures go through the shared TemplateManager and are read back from
                // getTemplateData, so the limit is checked against that returned list, not the raw
                // container.
                TemplateManager.get().setTemplateDataWithPlus(molContainer.getiFigures());
                List<IFigure> sortList = TemplateManager.get().getTemplateData();
                if(sortList.size() > MAX_FIGURES_SIZE) {
                    showMessageForBigFile();
                } else {
                    templateKetcherView.setListFigure(sortList, 1);
                    templateKetcherView.invalidate();
                }
            }

            private void showMessageForBigFile() {
                bigFile = true;
                templateKetcherView.setCenterY(templateKetcherView.getMHeight()  / 2);
                templateKetcherView.setCenterX(templateKetcherView.getWidth() / 2);
                templateKetcherView.setListFigure(new LinkedList<>(), 1);
                templateKetcherView.invalidate();
                previewWarn.setText(R.string.preview_is_not_available_big_file);
            }
        };
    }

    public TemplateModel getModel() {
        return model;
    }
}
