package com.fenlano.bumblebee.common.age;

/**
 * Result of GenderAgeService.submitGenderAge.
 */
public interface SubmitGenderAgeCallback {
    /**
     * AgeDialogHelper turns success into code 0 for the H5 caller, and failure into -1.
     */
    void onResult(boolean success);
}
