package com.pririrex.exposer.achieve;

/**
 * What a dispatcher's dispatch() returns once its URLs are handed to the executor.
 */
public enum DispatchResult {
    COMMITED
}
