/*
 * Shows a grid of photo thumbnails bundled as assets and lets the user open one, share it, or set
 * it as wallpaper. onCreate sizes the thumbnails from the screen and hands them to GalleryAdapter.
 * Its PhotoHolder sends taps to openContent and builds a context menu in which the group id picks
 * the action and the item id carries the position. A wallpaper request first needs storage write
 * permission, then copies the asset to a public pictures folder, registers it with the media store
 * and offers a set-as chooser. It can fall back to writing the asset stream straight to the
 * wallpaper, and the wallpaperPending flag links that write to a receiver that confirms the change
 * with a toast.
 */
package com.rentalin.uut190418;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery127581 extends AndromoActivity implements IndexItemListener {
    
    private static final String PACKAGE_NAME = "com.rentalin.uut190418";
    /**
     * openContent resolves the content screen by this name through reflection, so the string must
     * equal that activity's fully qualified class name.
     */
    private static final String CONTENT_ACTIVITY_NAME = PACKAGE_NAME + "." + "Gallery127581_Content";
    /**
     * Used as the authority of the content URI built for sharing, with the asset path appended
     * after a slash.
     */
    private static final String CONTENT_PROVIDER_PATH = PACKAGE_NAME + "." + "provider.FileAssetProvider";
    private static final String DIRECTORY = Environment.DIRECTORY_PICTURES;
    /**
     * Static so the static nested PhotoHolder can read it. Together with shareEnabled it decides
     * which context menu entries are added and which actions onContextItemSelected runs.
     */
    private static boolean wallpaperEnabled = ! WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;
    
    private static ParentNavigation helper = new ParentNavigation();
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * Set before permission is requested so PermissionDialogListener asks again with the same
     * code. onRequestPermissionsResult acts only on code 2.
     */
    int permissionRequestCode;
    /**
     * -1 marks an accent colour not yet resolved, so onCreate looks it up only while the field
     * still holds that value.
     */
    int accentColor = -1;
    
    private int selectedPosition = -1;
    /**
     * Set just before the wallpaper stream is written directly. It is cleared by the receiver when
     * the change broadcast arrives, or at once when the write fails with an IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Position kept across the permission request so onRequestPermissionsResult can finish the
     * wallpaper action after a grant.
     */
    private int pendingItemId;
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery127581_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole life of the activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (accentColor == -1) {
            accentColor = ThemeUtils.resolveColor(this);
        }
        
        setToolbarTitle(R.string.Gallery127581_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            // Starts from a third of the shorter side. On a 1920 by 1080 landscape display this
            // gives min(640, 360) = 360. The next lines give 1920 / 360 = 5 columns, rounded up to
            // 6 because 5 < 5.33, and then a size of 1920 / 6 = 320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up whenever the width is not an exact multiple of the size,
            // so no gap is left at the right edge.
            if (columnCount < (((double)display.getWidth()) / thumbnailSize)) {
                columnCount++;
            }
            // Recomputed from the final column count so the squares exactly share the display
            // width.
            thumbnailSize = display.getWidth() / columnCount;
            
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            // The spacing decoration is added only for the grid layout; the list layout gets none.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
            
        }
        
        AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }    
    
    @Override
    protected void onStart() {
        super.onStart();
    
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        // The item id carries the adapter position set in onCreateContextMenu. An id of
        // NO_POSITION means the holder had no position, so the event goes to the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            handled = super.onContextItemSelected(item);
        } else {
            // Group ids match those added in PhotoHolder.onCreateContextMenu: 1 is wallpaper and 3
            // is share; any other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingItemId = position;
                        
                        // Without the write grant the wallpaper step is deferred. The user sees
                        // either a rationale dialog whose OK button requests permission, or a
                        // direct request. Both paths resume in onRequestPermissionsResult using
                        // pendingItemId.
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new PermissionDialogListener(this);
                                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                                dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                            break;
                        } else {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + CONTENT_PROVIDER_PATH + '/' + photoPath));
                                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        return handled;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted, so the pending
                // wallpaper is dropped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Maps an adapter position to the full-size photo asset path. The same position indexes the
     * adapter's thumbnail array, so both arrays are read at matching indices.
     */
    private String getPhotoPath(int listPosition) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery127581_photo_files);
        // An empty entry maps to an empty string, which every caller checks before using the path.
        // listPosition must lie within the array bounds.
        return ! "".equals(photoFiles[listPosition]) ? "Gallery127581/gallery_742324_578290_127581/" + photoFiles[listPosition] : "";
    }
    
    /**
     * On API level 9 and above, or when WallpaperCompat asks for the chooser, the photo is copied
     * to public storage and offered to other apps through an attach-data chooser. Below that
     * level, the asset stream is written straight to the wallpaper.
     */
    private void setAsWallpaper(int listPosition) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.useChooser()) {
                if (wallpaperEnabled) {
                    Uri imageUri = null;
                    String photoPath = getPhotoPath(listPosition);
                    if (photoPath != "") {
                        imageUri = createImageUri(listPosition, wallpaperEnabled);
                        File photoFile = new File(imageUri.getPath());
                        String photoFilePath = photoFile.getAbsolutePath();
                        // Looks up an existing media store row by absolute file path. A match is
                        // reused by its id; otherwise a new row is inserted for the copied file,
                        // provided the file still exists.
                        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{photoFilePath}, null);
                        Uri uri = null;
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoFilePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }
                        if (uri != null) {
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(uri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks read and write the
                            // media store URI.
                            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            getActivityTitleForAnalytics();
                            
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached only when no installed app handles the attach request.
                                // Then either the alternative from WallpaperCompat is shown, or
                                // the asset is written directly as the wallpaper.
                                if (WallpaperCompat.hasAlternative()) {
                                    WallpaperCompat.showAlternative(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Set before setStream so the wallpaper-changed
                                                // broadcast that follows shows the success toast in
                                                // WallpaperReceiver.
                                                wallpaperPending = true;
                                                InputStream ins = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(ins);
                                                } finally {
                                                    ins.close();
                                                }
                                                
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ignored) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                try {
                    // Fallback for older platforms: the asset itself is streamed into the
                    // wallpaper, with no copy to storage and no chooser.
                    String photoPath = getPhotoPath(listPosition);
                    if (photoPath != "") {
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException ignored) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Copies the asset to a uniquely named file in a fixed subfolder of the public pictures
     * directory and returns its file URI. It returns null when the photo path is empty. With
     * wallpaper true the base name becomes wallpaper, so a last segment of a.png yields
     * wallpaper.png, then wallpaper1.png and so on. Otherwise the asset's own name is kept.
     */
    private Uri createImageUri(int listPosition, boolean wallpaper) {
        Uri imageUri = null;
        File imageFile = null;
        String photoPath = getPhotoPath(listPosition);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String assetLastSegment = assetUri.getLastPathSegment();
                String filePartName = assetLastSegment;
                String fileExtension = assetLastSegment.substring(assetLastSegment.lastIndexOf("."));
                if (wallpaper) {
                    filePartName = "wallpaper";
                    if (assetLastSegment != null && ! "".equals(assetLastSegment)) {
                        fileExtension = assetLastSegment.substring(assetLastSegment.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                } else {
                    if (assetLastSegment == null || "".equals(assetLastSegment)) {
                        filePartName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File dir;
                // Before API level 8 there is no public directory call, so the pictures folder is
                // built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY), File.separator + "Vegeta Wallpaper HD");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Vegeta Wallpaper HD");
                }
                // mkdirs creates any missing parent folders too. Its result is not checked, so a
                // failure only shows up later when the copy throws.
                if (! dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, filePartName, fileExtension);
                }
                if (path != null) {
                    imageUri = Uri.parse(path);
                    if (imageUri != null) {
                        imageFile = new File(imageUri.getPath());
                    }
                }
                if (imageFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(afd, imageFile);
                        // Asks the media scanner to index the new file, so the media store and
                        // gallery apps can find it.
                        Intent imageScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(imageScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A missing or partial copy is removed, so the caller finds no file to
                        // offer.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }
    
    /**
     * Streams the asset through an 8 KB buffer until read returns -1, and closes both streams in
     * finally. Any IOException is printed and rethrown, so createImageUri can delete the partial
     * file and show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException 
    {
        InputStream bis = null;
        OutputStream bos = null;
        try {
            byte[] buffer = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int read = 0;
            while ((read = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }
    
    // Appends a counter to the name until no file with that name exists yet.
    private static String uniqueFilePath(String path, String prefix, String suffix) {
        String fileName = prefix + suffix;
        File testFile = new File(path, fileName);
        int counter = 0;
        while (testFile.exists()) {
            counter++;
            fileName = prefix + counter + suffix;
            testFile = new File(path, fileName);
        }
        return "file://" + path + File.separator + fileName;
    }
    
    @Override
    public final void openContent(int listPosition) {
        try {
            // Loaded by reflection. If the class is absent, the ClassNotFoundException is
            // swallowed and the tap does nothing.
            Class contentClass = Class.forName(CONTENT_ACTIVITY_NAME);
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP brings an existing content activity to the top instead of stacking
            // another; index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", listPosition);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }
    
    /**
     * Listens for wallpaper-changed broadcasts and reacts only when this activity set
     * wallpaperPending. That way wallpaper changes made by other apps show no toast here.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * Binds one PhotoHolder per entry of the thumbnail asset array and loads each image through
     * the shared ThumbnailCache at the square size computed by the activity.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        
        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader = null;
        private int thumbnailSize;
        private IndexItemListener clickListener;
        
        /**
         * Thumbnail asset names. getItemCount is this array's length, and its positions are what
         * the holders pass back to the activity.
         */
        int thumbnailFilesResId = R.array.Gallery127581_photo_index_files;
        String[] photoFiles;
        Resources resources;
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            
            PhotoHolder photoHolder = (PhotoHolder)holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    
                    // The tag is set to the asset path before loading and cleared only when the
                    // cache returns a bitmap at once. When the cache returns null the tag stays
                    // set, and the same path is given to ThumbnailTarget.
                    final String photo = "Gallery127581/gallery_742324_578290_127581/" + photoFiles[position];
                    ThumbnailTarget target = new ThumbnailTarget(photoHolder.thumbnail, photo);
                    
                    photoHolder.thumbnail.setTag(photo);
                    BitmapDrawable bmp = imageLoader.load(photo, target);
                    if (bmp != null) {
                        photoHolder.thumbnail.setImageDrawable(bmp);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoHolder(viewItem, thumbnailSize, clickListener);
        }

        public GalleryAdapter(Context context, int thumbnailSize, IndexItemListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(thumbnailFilesResId);
            
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        
        public static final class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            
            ImageView thumbnail = null;
            private IndexItemListener clickListener;
            
            public PhotoHolder(View viewItem, int thumbnailSize, IndexItemListener clickListener) {
                super(viewItem);
                this.clickListener = clickListener;
                
                viewItem.setOnClickListener(this);
                // The context menu listener is attached only when at least one of wallpaper or
                // share is enabled, so a long press otherwise shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    viewItem.setOnCreateContextMenuListener(this);
                }
                thumbnail = viewItem.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail becomes a square of thumbnailSize pixels, matching the column
                    // width computed in onCreate.
                    ViewGroup.LayoutParams imageParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(imageParams);
                }
            }
            
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns NO_POSITION while a layout is pending. That value
                    // is passed to openContent unchanged.
                    int position = getAdapterPosition();
                    clickListener.openContent(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The position travels as the menu item id, and the group id tells
                    // onContextItemSelected which action to run.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
