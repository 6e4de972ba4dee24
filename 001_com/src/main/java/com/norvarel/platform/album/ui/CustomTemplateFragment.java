/*
 * Lets the user choose a template and its music. It shows a list of templates loaded through
 * AlbumApi, labels for the current template and song, and buttons that open the full template and
 * audio lists. The selection is kept in two places: setTemplateData and setAudioData update this
 * fragment's fields and labels and pass the same object on to the host activity, which has to
 * implement TemplateHost. initViews first restores the host's template, then starts loading; a
 * successful load picks the first template only if none is selected. On first use a preview tip is
 * shown until the adapter calls PreviewTipsHider.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.TemplateGridAdapter;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.model.TemplateListResponse;
import com.norvarel.platform.album.request.AlbumApi;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.ui.callback.TemplateHost;

public class CustomTemplateFragment extends Fragment implements TemplateHost {

    private static final String TAG = CustomTemplateFragment.class.getSimpleName();

    /**
     * Stays empty until a load succeeds with at least one item; failed or empty responses leave it
     * as it was.
     */
    private TemplateInfo[] templates = new TemplateInfo[0];
    private AudioDetail selectedAudio;
    private TemplateInfo selectedTemplate;

    private TemplateGridAdapter templateAdapter = null;
    private ListView templateListView = null;

    private View previewTipsView;
    private PreviewTipsHider previewTipsHider;
    private TextView currentTemplateText;
    private TextView currentMusicText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_album_template_layout, null);

        initViews(v);

        return v;
    }

    private void initViews(View v) {
        templateListView = (ListView) v.findViewById(R.id.default_templates_holders);
        currentTemplateText = (TextView) v.findViewById(R.id.current_template);
        currentMusicText = (TextView) v.findViewById(R.id.current_music);

        v.findViewById(R.id.more_template_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectEventTracker.trackCollect(5089, 1, 137);
                openTemplateList();
            }
        });

        v.findViewById(R.id.choose_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectEventTracker.trackCollect(5089, 1, 136);
                openSongList();
            }
        });

        /* 预览模板按钮及提示 */
        previewTipsView = v.findViewById(R.id.preview_template_tips);

        templateAdapter = new TemplateGridAdapter(getActivity(), templates, this);
        templateListView.setAdapter(templateAdapter);

        // Restoring the host's template before loading means the first-item auto-selection in
        // TemplateLoadCallback is skipped. setTemplateData passes the template back to the host as
        // well.
        TemplateHost templateHost = (TemplateHost) getActivity();
        if (templateHost != null && templateHost.getTemplateData() != null) {
            setTemplateData(templateHost.getTemplateData());
        }

        //加载数据
        loadTemplates();
    }

    public TemplateInfo[] getTemplates() {
        return templates;
    }

    public void loadTemplates() {
        // Each call sends a new request, and its result replaces templates through
        // TemplateLoadCallback.
        AlbumApi.fetchTemplates(getActivity(), 1, 999, 0, new TemplateLoadCallback());
    }

    @Override
    public void setAudioData(AudioDetail data) {
        // Null is ignored, so neither the host nor the label is cleared.
        if (data != null) {

            TemplateHost templateHost = (TemplateHost) getActivity();
            if (templateHost != null) {
                templateHost.setAudioData(data);
            }

            // setTemplateData later compares this song with the previous template's song.
            selectedAudio = data;
            currentMusicText.setText(data.audioName);
        }
    }


    @Override
    public void setTemplateData(TemplateInfo data) {
        if (data != null) {

            TemplateHost templateHost = (TemplateHost) getActivity();
            if (templateHost != null) {
                templateHost.setTemplateData(data);
            }

            // 当前音乐仍是上一个模板的音乐时，换成新模板的音乐
            if (selectedAudio == null || (selectedTemplate != null && selectedTemplate.audio != null
                    && selectedAudio.audioId == selectedTemplate.audio.audioId)) {
                if (data.audio != null) {
                    selectedAudio = data.audio;
                    currentMusicText.setText(selectedAudio.audioName);
                }
            }

            // Has to come after the check above, which compares against the previous template.
            selectedTemplate = data;
            currentTemplateText.setText(data.infoName);

            if (templateAdapter != null) {
                // The adapter was given this fragment as its TemplateHost, so it is refreshed to
                // reflect the new selection.
                templateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public TemplateInfo getTemplateData() {
        return selectedTemplate;
    }


    private void openTemplateList() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, TemplateListActivity.class);
        if (selectedTemplate != null) {
            // The current template is sent as JSON under "template". Because the activity starts
            // it, request code 1 comes back to the activity's onActivityResult, not to this
            // fragment.
            intent.putExtra("template", JSONUtils.toJson(selectedTemplate));
        }
        activity.startActivityForResult(intent,
                1);
    }

    private void openSongList() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AudioListActivity.class);
        if (selectedAudio != null) {
            // The current song is sent as JSON under "audio"; request code 2 also returns to the
            // activity.
            intent.putExtra("audio", JSONUtils.toJson(selectedAudio));
        }
        activity.startActivityForResult(intent,
                2);
    }


    private void setMoreButtonsVisible(boolean visible) {
        Activity activity = getActivity();
        if (activity != null) {
            // The buttons are looked up in the activity's whole view tree. INVISIBLE keeps their
            // space in the layout, unlike GONE.
            activity.findViewById(R.id.more_template_btn).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            activity.findViewById(R.id.more_template_btn_arrow).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    class TemplateLoadCallback implements ResultCallback<ApiResponse2<TemplateListResponse>> {

        @Override
        public void onSuccess(ApiResponse2<TemplateListResponse> response) {
            // A missing or empty item list makes the whole response be ignored, keeping the
            // previous templates and button state.
            if (response.data != null && response.data.items != null && response.data.items.length > 0) {
                templates = response.data.items;

                if (templateAdapter != null) {
                    templateAdapter.setTemplates(response.data.items).notifyDataSetChanged();
                }
                // 处理显示或隐藏 显示更多的按钮与箭头
                setMoreButtonsVisible(response.data.showMoreTemplates);

                // 还没有选择过模板，自动选择第一个模板
                if (selectedTemplate == null) {
                    // Auto-selection happens only when nothing was chosen before, for example when
                    // the host had no template to restore.
                    TemplateInfo data = response.data.items[0];
                    setTemplateData(data);
                }

                // 判断是否是第一次来获取模板数据
                Activity activity = getActivity();
                if (activity != null) {
                    SharedPreferences tipsPref = activity.getSharedPreferences("sp_tips", Context.MODE_PRIVATE);
                    // -1 is the default when the key is absent, so the tip shows whenever no time
                    // has been stored under it.
                    long createTime = tipsPref.getLong("key_preview_template_time", -1);
                    if (createTime == -1 && previewTipsView != null) {
                        previewTipsView.setVisibility(View.VISIBLE);
                        previewTipsHider = new PreviewTipsHider();
                        if (templateAdapter != null) {
                            templateAdapter.setPreviewListener(previewTipsHider);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // The toast says whether the network is unstable (still connected) or lost
            // (disconnected), checked at the moment of failure.
            Context context = getContext();
            if (context != null) {
                if (NetworkUtil.isNetworkConnected(context)) {
                    SizeFormatUtils.showToast(context, "当前网络不稳定，请稍后再试");
                } else {
                    SizeFormatUtils.showToast(context, "您的网络断了，请检查您的网络");
                }
            }
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }

    }

    /**
     * Inner class, so the adapter can hide this fragment's tip view through it. INVISIBLE keeps
     * the tip's space in the layout.
     */
    public class PreviewTipsHider {
        public void hidePreviewTips() {
            if (previewTipsView != null) {
                previewTipsView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
