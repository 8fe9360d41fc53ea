/* Stand-in for android-file-chooser's ChooserDialog (not served here): an AlertDialog listing the real files of a
   directory (sub-directories open in place, ".." goes up) that hands the picked file to the listener. */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A file chooser dialog, set up with the with* calls, then {@link #build()} and {@link #show()}. */
public class ChooserDialog {

    /** Hears the picked file. */
    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private Context mContext;
    private boolean mDirOnly;
    private boolean mAllowHidden;
    private List<String> mSuffixes = Collections.emptyList();
    private File mStart;
    private int mTitleRes;
    private int mOkRes;
    private int mCancelRes;
    private Result mResult;
    private AlertDialog mDialog;

    public ChooserDialog with(Context context) {
        mContext = context;
        return this;
    }

    /**
     * @param dirOnly     list directories only (the OK button then picks the directory shown)
     * @param allowHidden list names starting with "."
     * @param suffixes    file name endings to list, as written (no dot); none: every file
     */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        mDirOnly = dirOnly;
        mAllowHidden = allowHidden;
        mSuffixes = suffixes != null ? Arrays.asList(suffixes) : Collections.<String>emptyList();
        return this;
    }

    /** The directory (or a file in it) to start in; null starts in external storage. */
    public ChooserDialog withStartFile(String startFile) {
        mStart = startFile != null ? new File(startFile) : null;
        return this;
    }

    /** String resources of the title and the OK and cancel buttons; an empty string hides a button and makes the title the directory's path. */
    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        mTitleRes = titleRes;
        mOkRes = okRes;
        mCancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        mResult = result;
        return this;
    }

    public ChooserDialog build() {
        File dir = mStart;
        if (dir != null && !dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        if (dir == null || !dir.isDirectory()) {
            dir = Environment.getExternalStorageDirectory();
        }
        mDialog = createDialog(dir);
        return this;
    }

    public ChooserDialog show() {
        if (mDialog == null) {
            build();
        }
        mDialog.show();
        return this;
    }

    private AlertDialog createDialog(final File dir) {
        final List<File> entries = list(dir);
        String[] names = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            File f = entries.get(i);
            names[i] = f.equals(dir.getParentFile()) ? ".." : f.isDirectory() ? f.getName() + "/" : f.getName();
        }
        String title = text(mTitleRes);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(TextUtils.isEmpty(title) ? dir.getAbsolutePath() : title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File picked = entries.get(which);
                        if (picked.isDirectory()) {
                            mDialog = createDialog(picked);
                            mDialog.show();
                        } else if (mResult != null) {
                            mResult.onChoosePath(picked.getAbsolutePath(), picked);
                        }
                    }
                });
        String cancel = text(mCancelRes);
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, null);
        }
        String ok = text(mOkRes);
        if (mDirOnly && !TextUtils.isEmpty(ok)) {
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mResult != null) {
                        mResult.onChoosePath(dir.getAbsolutePath(), dir);
                    }
                }
            });
        }
        return builder.create();
    }

    /** ".." (when there is a parent), then directories, then the files that pass the filter, each by name. */
    private List<File> list(File dir) {
        List<File> dirs = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (!mAllowHidden && f.getName().startsWith(".")) {
                    continue;
                }
                if (f.isDirectory()) {
                    dirs.add(f);
                } else if (!mDirOnly && matches(f.getName())) {
                    files.add(f);
                }
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(dirs, byName);
        Collections.sort(files, byName);
        List<File> result = new ArrayList<>();
        if (dir.getParentFile() != null && dir.getParentFile().canRead()) {
            result.add(dir.getParentFile());
        }
        result.addAll(dirs);
        result.addAll(files);
        return result;
    }

    private boolean matches(String name) {
        if (mSuffixes.isEmpty()) {
            return true;
        }
        for (String suffix : mSuffixes) {
            if (name.endsWith("." + suffix)) {
                return true;
            }
        }
        return false;
    }

    private String text(int res) {
        if (res == 0) {
            return null;
        }
        try {
            return mContext.getString(res);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
