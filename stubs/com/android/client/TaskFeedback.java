package com.android.client;

/** Stand-in for the host SDK (no registry serves it): feedback of a recording task. */
public interface TaskFeedback {
}
