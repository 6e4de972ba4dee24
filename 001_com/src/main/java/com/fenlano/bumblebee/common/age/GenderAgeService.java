package com.fenlano.bumblebee.common.age;

/**
 * Fetches (clear refreshes the cached record) and saves the user's gender and age.
 */
public interface GenderAgeService {
    /**
     * Refreshes the cached gender/age record.
     */
    void clear();

    /**
     * gender may be empty, as AgeDialogHelper sends it.
     */
    void submitGenderAge(String gender, String age, SubmitGenderAgeCallback callback);
}
