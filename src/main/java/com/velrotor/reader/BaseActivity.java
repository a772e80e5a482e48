package com.velrotor.reader;

import com.trello.rxlifecycle3.components.RxActivity;

/**
 * Base of the app's activities; bindToLifecycle() ends a subscription with the activity.
 */
public class BaseActivity extends RxActivity {
}
