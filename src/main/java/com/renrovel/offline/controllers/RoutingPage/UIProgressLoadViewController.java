package com.renrovel.offline.controllers.RoutingPage;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.online.R;

import java.util.Locale;

public class UIProgressLoadViewController extends PageFragment {

    private ProgressBar progressBar;
    private Button cancelButton;
    private TextView titleView;
    private UIProgressLoadViewControllerDelegate delegate;


    //Форматировать размер для отображения
    private String formatMegabytes(double value)
    {
        //Отображнем подробно только до 10Mb
        Locale locale = Locale.US;
        // Zero or less shows "--", under 10 one decimal, else whole numbers: 3.46 gives "3.5", 12.7 gives
        // "13". Locale.US keeps the dot as decimal separator.
        if (value <= 0.0)
            return "--";
        else if (value < 10.0)
            return String.format(locale,"%.1f", value);    //Внутри выссчитывает сам
        else
            return String.format(locale,"%.0f", value);    //Внутри выссчитывает сам
    }


    //Нажатие на кнопку закрытия
    private void onCancelClicked(View button){
        // Throws if setDelegate was not called before the cancel button is clicked.
        this.delegate.onCancelLoading();
    }


    protected void onShown() {
    }


    public void updateProgress(int downLoadedBytes, int totalBytes, boolean animated) {

        //Обновляем прогресс соответствующей анимацией
        float progressLoad = 0;
        // Guards the division when the total is unknown (the initial -1, -1 call) and leaves the
        // bar at 0. Result is a percent: 512 of 2048 bytes gives 25.0.
        if (totalBytes > 0)
            progressLoad = downLoadedBytes * 100.0F / totalBytes;

        //Анимированная установка прогресса доступна только начиная с Android N
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The cast truncates, so 99.9 percent shows as 99.
            this.progressBar.setProgress((int)progressLoad, animated);
        }
        else
            this.progressBar.setProgress((int)progressLoad);
        // Bytes to megabytes by two divisions by 1024: 5,242,880 bytes gives 5.0.
        double totalMb = ((double)totalBytes / 1024.0) / 1024.0;
        double loadedMb = ((double)downLoadedBytes / 1024.0) / 1024.0;
        String loadedMegabytes = String.format(" (%s/%s Mb)", this.formatMegabytes(loadedMb), this.formatMegabytes(totalMb));
        String progressText = HWResources.getString("loading_progress_loading_maps_label") + loadedMegabytes;
        this.titleView.setText(progressText);
    }


    public void setDelegate(UIProgressLoadViewControllerDelegate delegate) {
        this.delegate = delegate;
    }

    public void showState(UIProgressViewState state) {
        switch (state)
        {
            // Only the Process state changes the title; other states leave the view as is.
            case UIProgressViewStateProcess:
                //Устанавливаем текст после загрузки
                this.titleView.setText(HWResources.getString("loading_progress_getting_ready_label"));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Обновляем прогресс
        this.updateProgress(-1, -1, false);
    }

    /**
     * Create the main content view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        //Получаем ссылки
        this.titleView = (TextView) view.findViewById(R.id.textTitle);
        // The views are bound here, so updateProgress and showState work only after onCreateView.
        this.cancelButton = (Button) view.findViewById(R.id.cancelButton);
        this.progressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);

        //Назначаем реагирование
        this.cancelButton.setOnClickListener(c -> onCancelClicked(c));

        return view;
    }

    //Режим отображения панели Загрузки областей
    public enum UIProgressLoadShowOrientation {

        //Сверху
        UIProgressLoadShowOrientationTop,

        //Снизу
        UIProgressLoadShowOrientationBottom
    }

    public enum UIProgressViewState {

        //Режим загрузки
        UIProgressViewStateLoading,

        //Режим подготовки
        UIProgressViewStateProcess,

        //Режим подтверждения
        UIProgressViewStateApprove,

        //Исчезнуть
        UIProgressViewStateHidden
    }

    public interface UIProgressLoadViewControllerDelegate {

        //Отменить загрузку
        public void onCancelLoading();
    }
}
