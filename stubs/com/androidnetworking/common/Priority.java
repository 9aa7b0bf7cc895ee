/* Stand-in for the Fast Android Networking library: request priority (kept, not used). */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
