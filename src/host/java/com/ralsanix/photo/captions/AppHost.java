/*
 * Runs the app from the terminal and does not test it: main hands the class to JUnit so that the
 * Robolectric runner builds the Android environment before run starts. run opens the launcher
 * activity, then reads commands until the stack empties, input ends or quit is typed. After each
 * command it calls settle and then show. settle drains the main looper, opens activities the app
 * started inside its own package and pops finished ones. show prints the top screen. The stack and
 * the remembered toast, clip and answered permission request carry state from one command to the
 * next.
 */
package com.ralsanix.photo.captions;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The start command's host, not a test: it runs the app under Robolectric from the manifest's
 * launcher activity and drives it from standard input, one command a line, printing the screen on
 * top after each: its views by id and text, an open dialog, a new toast or clipboard text, and what
 * the app hands outside itself. Activities started by the app are opened on a stack; a finished
 * one is closed and its result handed back to the one below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // saved and shared images are the page as drawn
public class AppHost {
    /**
     * Printed once at start and again for any unknown command word; the trailing N of tap picks
     * among several matches in screen order.
     */
    private static final String HELP = "Commands: tap ID|TEXT [N] (the N-th match, from 0), type TEXT, page N, scroll N, "
            + "back, up, allow, deny, files, help, quit";

    /**
     * The exit status is 0 only when run returned without an uncaught error; each failure's trace
     * goes to standard error first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An open activity and the request code it was started with, or -1. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * Set only when the activity was started for a result; settle uses it to decide whether to
         * deliver onActivityResult to the screen below.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Top of the stack is the head: push and peek work there, and the iterator walks from the top
     * down.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Compared by identity in show, so each toast is printed once even while it stays the latest.
     */
    private Toast lastToast;
    /**
     * Last clipboard text printed; copying the same text again prints nothing.
     */
    private CharSequence lastClip;
    /**
     * The permission request already answered by allow or deny, so show stops prompting for it.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        // The manifest must declare a launcher activity, or the intent is null and open fails at
        // once. The request code -1 marks it as not started for a result.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        show();
        System.out.println(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // The stack test comes first, so once the app has closed no further line is read.
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("\n> " + line);
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle();
            if (stack.isEmpty()) {
                System.out.println("The app has closed.");
            } else {
                show();
            }
        }
    }

    private Activity top() {
        // peek returns null on an empty stack, so callers run only while a screen is open.
        return stack.peek().controller.get();
    }

    private void command(String line) {
        // Splits at the first space only: "tap Quote of the Day" gives the word "tap" and the
        // argument "Quote of the Day".
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "tap":
                int index = 0;
                // A trailing run of digits is taken as the index: "tap Save 2" looks for "Save"
                // and picks match 2. "tap 2" has no space in its argument, so it looks for the
                // text "2".
                int space = arg.lastIndexOf(' ');
                if (space > 0 && arg.substring(space + 1).matches("\\d+")) {
                    index = Integer.parseInt(arg.substring(space + 1));
                    arg = arg.substring(0, space);
                }
                final String name = arg;
                // A view matches when its resource entry name equals the name exactly or its text
                // contains it. Each view is added at most once, even when both tests hold.
                List<View> found = views(root(), view -> name.equals(idName(view))
                        || view instanceof TextView && ((TextView) view).getText().toString().contains(name));
                // Asking for the index-th match when fewer exist, including none at all, is an
                // error.
                if (found.size() <= index) {
                    throw new IllegalArgumentException("nothing on screen called " + arg);
                }
                tap(found.get(index));
                break;
            case "type":
                ((EditText) views(root(), EditText.class::isInstance).get(0)).setText(arg);
                break;
            case "page":
                ((ViewPager) views(root(), ViewPager.class::isInstance).get(0)).setCurrentItem(Integer.parseInt(arg), false);
                break;
            case "scroll":
                ((RecyclerView) views(root(), RecyclerView.class::isInstance).get(0)).scrollToPosition(Integer.parseInt(arg));
                break;
            case "back":
                // An open dialog takes the back press before the activity does, as on a device.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "up":
                // Clicks the home item, which is the id the action bar's up arrow sends.
                shadowOf(top()).clickMenuItem(android.R.id.home);
                break;
            case "allow":
            case "deny":
                // Uses the top activity's latest request. If none was made, request is null and
                // the command fails before anything changes.
                ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, words[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (words[0].equals("allow")) {
                    // Granting before dispatch makes checkSelfPermission inside the app's callback
                    // agree with the result it receives.
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                answered = request;
                // Through the activity's dispatch, as Android does, so that the pending request ends.
                Intent data = new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                // The who string and both extras are what Activity's result dispatch reads to call
                // onRequestPermissionsResult with these names and results.
                shadowOf(top()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
                break;
            case "files":
                // Lists the gallery folder and the share folder under the app's files dir. A path
                // that is missing or is not a directory gives null from list and prints "none".
                for (File dir : new File[]{new File(Environment.getExternalStorageDirectory(), "QuotesAndCaptions"), new File(app.getFilesDir(), "share")}) {
                    String[] names = dir.list();
                    System.out.println(dir + ": " + (names == null ? "none" : Arrays.toString(names)));
                }
                break;
            default:
                System.out.println(HELP);
        }
    }

    /**
     * While a dialog shows, tap and type search only the dialog, as a modal window would allow.
     */
    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private void tap(View view) {
        // Only a direct child of an AdapterView counts as a row. It goes through performItemClick
        // so the list's item listener fires, which a plain click on the row would not do.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** The views shown under view, itself included, that match, in screen order. */
    private List<View> views(View view, Predicate<View> match) {
        // Walks depth first, parent before children, which is the order print shows on screen.
        List<View> found = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree from matching, as it does from
        // print.
        if (shown(view)) {
            if (match.test(view)) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (View child : children((ViewGroup) view)) {
                    found.addAll(views(child, match));
                }
            }
        }
        return found;
    }

    /** A pager's children are only the page on screen. */
    private List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A ViewPager keeps neighbouring pages attached. Only the child whose left edge equals
            // the pager's scroll offset is the page on screen, so the others are skipped.
            if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                children.add(child);
            }
        }
        return children;
    }

    private boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private String idName(View view) {
        // Views without an id (View.NO_ID is -1) get null here, so they can be tapped only by text
        // and print without a label.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
    }

    private void open(Intent intent, int requestCode) {
        if (!stack.isEmpty()) {
            // The activity being covered is paused and stopped first, in the order Android uses
            // when a new activity comes in front.
            stack.peek().controller.pause().stop();
        }
        try {
            // Only intents whose component names a class in this package reach here, since settle
            // filters on the package name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Only the first activity opened is marked as the task root; every one pushed above it
            // is not.
            shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
            stack.push(new Screen(controller, requestCode));
            // setup takes the activity through create, start, post-create, resume and visible.
            // Anything it starts or finishes on the way is picked up by the next pass of settle.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what is posted and waits, 3 s at most, for images that Glide loads on its own threads,
     * then follows the activities started and finished.
     */
    private void settle() {
        // Passes repeat until one neither opens nor closes an activity, because opening one may
        // start another and closing one resumes the one below, which may finish in turn.
        boolean changed = true;
        while (changed) {
            changed = false;
            // At least 10 rounds of 30 ms always run. Further rounds, up to 100 in all, run only
            // while a shown ImageView still has no drawable. If images arrive after 25 rounds, the
            // loop ends at 25, about 750 ms.
            for (int i = 0; i < 100 && (i < 10 || !stack.isEmpty() && imageMissing(root())); i++) {
                // Runs every main-looper task due now, including work that other threads post
                // back.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and keeps waiting; the round limit still bounds
                    // the loop.
                    Thread.currentThread().interrupt();
                }
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // An in-package intent opens a screen. Its request code comes from the top
                // activity's record of activities started for a result, and is -1 when that record
                // is empty.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
                    open(next, forResult != null ? forResult.requestCode : -1);
                    changed = true;
                } else if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    System.out.println("Handed outside the app: " + describe(next));
                }
            }
            // Removes at most one finished screen per pass, then breaks, so the iterator is never
            // used after the stack changes. The changed flag brings another pass.
            Iterator<Screen> screens = stack.iterator();
            while (screens.hasNext()) {
                Screen screen = screens.next();
                Activity activity = screen.controller.get();
                if (activity.isFinishing()) {
                    // Only a finished top screen delivers a result and resumes the one below; a
                    // finished screen lower down is only destroyed.
                    boolean wasTop = screen == stack.peek();
                    screens.remove();
                    screen.controller.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        if (screen.requestCode >= 0) {
                            ShadowActivity finished = shadowOf(activity);
                            // The new top receives the finished activity's result code and result
                            // intent under the code it used to start it.
                            shadowOf(top()).callOnActivityResult(screen.requestCode, finished.getResultCode(), finished.getResultIntent());
                        }
                        // The screen below was stopped when it was covered, so it goes through
                        // restart before resume.
                        stack.peek().controller.restart().resume();
                    }
                    changed = true;
                    break;
                }
            }
        }
    }

    private boolean imageMissing(View view) {
        // Looks under root, which is the dialog while one shows, so only images in the window the
        // user sees are waited for.
        return !views(view, v -> v instanceof ImageView && ((ImageView) v).getDrawable() == null).isEmpty();
    }

    private String describe(Intent intent) {
        // A chooser is shown by its title and the intent it wraps, described recursively.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for " + describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
        }
        // valueOf prints "null" for an intent with no action instead of failing.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getType() != null) {
            text.append(" ").append(intent.getType());
        }
        if (intent.getData() != null) {
            text.append(" ").append(intent.getData());
        }
        if (intent.getExtras() != null) {
            // Each extra goes on its own indented line as key = value, using the value's toString.
            for (String key : intent.getExtras().keySet()) {
                text.append("\n    ").append(key).append(" = ").append(intent.getExtras().get(key));
            }
        }
        return text.toString();
    }

    private void show() {
        Activity activity = top();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        // The activity's tree is printed first, then the dialog over it under its own header.
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            print(dialog.getWindow().getDecorView(), "");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first item's text is shown; there is none when the clip is empty or holds no
        // text.
        CharSequence clipText = clip == null ? null : clip.getItemAt(0).getText();
        if (clipText != null && !clipText.equals(lastClip)) {
            System.out.println("Clipboard: " + clipText);
            lastClip = clipText;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Prompts only while the request is unanswered here and the write-storage permission is
        // still missing; other requested permissions are not checked.
        if (request != null && request != answered && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("Asks for " + Arrays.toString(request.requestedPermissions) + ": allow or deny");
        }
    }

    private void print(View view, String indent) {
        // A hidden view prints nothing, and neither do its children.
        if (!shown(view)) {
            return;
        }
        String id = idName(view);
        String label = id == null ? "" : "[" + id + "] ";
        if (view.getParent() instanceof RecyclerView) {
            // Each row is headed by its adapter position, which is -1 for a row with no adapter
            // position, such as one being removed.
            System.out.println(indent + "-- row " + ((RecyclerView) view.getParent()).getChildAdapterPosition(view));
        } else if (view.getParent() instanceof AdapterView) {
            System.out.println(indent + "-- item " + ((AdapterView<?>) view.getParent()).getPositionForView(view));
        }
        // Each view prints at most one line, from the first branch that fits: text field,
        // non-empty text, image with a drawable, tappable view with an id, then pager.
        if (view instanceof EditText) {
            System.out.println(indent + label + "text field \"" + ((EditText) view).getText() + "\"");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + label + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + label + "image " + image(((ImageView) view).getDrawable()));
        } else if (id != null && view.hasOnClickListeners()) {
            System.out.println(indent + label + "(tap)");
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            System.out.println(indent + label + "page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
        }
        if (view instanceof ViewGroup) {
            for (View child : children((ViewGroup) view)) {
                // Indent grows two spaces only inside lists and adapter views; other layout
                // nesting prints flat.
                print(child, indent + (view instanceof RecyclerView || view instanceof AdapterView ? "  " : ""));
            }
        }
    }

    private String image(Drawable drawable) {
        // A drawable made from a resource prints its entry name, a bitmap prints its width and
        // height, and anything else prints its toString. A colour filter adds "(tinted)".
        int resId = shadowOf(drawable).getCreatedFromResId();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        String name = resId > 0 ? app.getResources().getResourceEntryName(resId)
                : bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() : drawable.toString();
        return name + (drawable.getColorFilter() != null ? " (tinted)" : "");
    }
}
