/*
 * Shows the images passed in as a four-column grid, lets the user check some for removal, and
 * returns the remaining list to the caller. The adapter asks isSelected for each image and reports
 * toggles through setSelected, which keeps checkedImages and the button label in step. Checking
 * every image, or tapping clear, leads to a confirmation whose acceptance returns an empty list
 * with the clear-all flag set. The result goes back under the public extra keys.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.dialog.ConfirmDialog;
import com.norvarel.platform.album.adapter.RemoveImageAdapter;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.storage.DialogUtils;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.widget.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;

public class RemoveImageActivity extends AppCompatActivity implements View.OnClickListener, RemoveImageAdapter.RemoveSelectionListener {

    /**
     * One key serves both the incoming image list and the returned remaining list.
     */
    public static final String INTENT_EXTRA_REMOVE_SELECTED_IMAGES = "remove_selected_images";
    /**
     * Result extra that is true only when the user confirmed clearing all images.
     */
    public static final String INTENT_EXTRA_CLEAR_ALL_IMAGES = "clear_all_images";
    private RecyclerView recyclerView;
    private ArrayList<Image> selectedImages;
    private ImageView backButton;
    private RemoveImageAdapter imageAdapter;
    private TextView clearButton;
    private Button removeButton;
    /**
     * Images checked for removal; matching uses contains, so Image equality decides which entries
     * count as the same image.
     */
    private ArrayList<Image> checkedImages;
    private AlertDialog confirmDialog;
    /**
     * elapsedRealtime at the last onResume; reset to 0 after onStop reports, so each resume is
     * counted once.
     */
    private long resumeTimeMillis = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_image);
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reports the whole seconds the screen was visible, rounded; for example, 1400 ms gives 1.
        if (resumeTimeMillis > 0){
            CollectEventTracker.trackCollectWithUseTimeSource(5089,3,100,
                    Math.round((SystemClock.elapsedRealtime()-resumeTimeMillis)*1.0f/1000),"album_image_delete");
            Log.d("CommunityApplication", "--" + "cpuResumeTime" + "----" + Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000) + "---" + "source" + "----" + "{\"source\":album_image_delete}");
            resumeTimeMillis = 0;
        }
    }

    /**
     * Loads the images to show from the shared extra and starts with an empty checked list; a
     * missing or empty list makes the screen finish.
     */
    private void readIntent(Intent intent) {
        if (intent == null) {
            finish();
        }
        selectedImages = intent.getParcelableArrayListExtra(INTENT_EXTRA_REMOVE_SELECTED_IMAGES);
        if (selectedImages == null || selectedImages.isEmpty()) {
            finish();
        }
        checkedImages = new ArrayList<>();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.remove_image_back);
        backButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.custom_album_image_recycler_view_4_remove);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        int spacing = (int) DimensionUtils.dpToPx(getResources(), 4);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing));
        imageAdapter = new RemoveImageAdapter(this, selectedImages, this);
        recyclerView.setAdapter(imageAdapter);
        removeButton = (Button) findViewById(R.id.btn_remove_images);
        removeButton.setOnClickListener(this);
        clearButton = (TextView) findViewById(R.id.clear_image_text_btn);
        clearButton.setOnClickListener(this);
        removeButton.setText(R.string.remove_image_btn_finish_text);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_remove_images) {
            // Checking every image counts as clearing all, so it goes through the same
            // confirmation as the clear button. Otherwise the unchecked images are returned: 5
            // images with 2 checked returns the other 3, and with none checked all 5 come back.
            if(selectedImages.size()==checkedImages.size()){
                showConfirmDialog();
            }else{
                // keep only the images that were not checked for removal
                ArrayList<Image> remainingImages = new ArrayList<>();
                for (Image image : selectedImages) {
                    if (image != null && (checkedImages == null || !checkedImages.contains(image))) {
                        remainingImages.add(image);
                    }
                }
                finishWithResult(remainingImages, false);
            }
        } else if (vId == R.id.clear_image_text_btn) {
            showConfirmDialog();
        } else if (vId == R.id.remove_image_back) {
            finish();
        }
    }

    /**
     * Built once and reused. Confirming returns an empty list with the clear-all flag true; the
     * negative action adds no behavior of its own.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setMessageText(getResources().getString(R.string.remove_dialog_message));
            dialog.setPositiveAction(getResources().getString(R.string.remove_dialog_positive_btn_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ArrayList<Image> removeList = new ArrayList<Image>();
                    finishWithResult(removeList, true);
                }
            });
            dialog.setNegativeAction(getResources().getString(R.string.remove_dialog_negative_btn_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            confirmDialog = dialog.create();
        }
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            DialogUtils.showDialogSafely(confirmDialog);
        }
    }

    /**
     * The parameter shadows the field, so the list passed in, not the one the screen was opened
     * with, is what the caller receives.
     */
    private void finishWithResult(ArrayList<Image> selectedImages, boolean isDeleteAll) {
        Intent intent = new Intent(this, CustomAlbumActivity.class);
        intent.putParcelableArrayListExtra(INTENT_EXTRA_REMOVE_SELECTED_IMAGES, selectedImages);
        intent.putExtra(INTENT_EXTRA_CLEAR_ALL_IMAGES, isDeleteAll);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Removes in place, through the iterator, each image whose own isSelected flag is set; this
     * flag is separate from checkedImages.
     */
    public void removeSelected(ArrayList<Image> selectedImages) {
        Iterator<Image> iterator = selectedImages.iterator();
        while (iterator.hasNext()) {
            Image image = iterator.next();
            if (image.isSelected()) {
                iterator.remove();
            }
        }
    }

    /**
     * Puts the list under the shared extra key; the caller gets the result back under the request
     * code it passes in.
     */
    public static void startActivityForResult(Activity activity,ArrayList<Image> dataList, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(RemoveImageActivity.INTENT_EXTRA_REMOVE_SELECTED_IMAGES, dataList);
            intent.setClass(activity, RemoveImageActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }


    @Override
    public boolean isSelected(Image image) {
        if (checkedImages == null) {
            return false;
        }
        return checkedImages.contains(image);
    }

    @Override
    public void setSelected(Image image, boolean checked) {
        if (checkedImages == null) {
            removeButton.setText(R.string.remove_image_btn_finish_text);
            return;
        }

        if (checked && !checkedImages.contains(image)) {
            checkedImages.add(image);
        } else if (!checked && checkedImages.contains(image)) {
            checkedImages.remove(image);
        }

        if (checkedImages.size() == 0) {
            removeButton.setText(R.string.remove_image_btn_finish_text);
        } else {
            String btnText = getResources().getString(R.string.remove_image_btn_delete_text);
            int cnt = checkedImages.size();
            removeButton.setText(btnText + "(" + cnt + ")");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A confirm dialog still showing is dismissed so it does not outlive the activity's
        // window.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }
}
