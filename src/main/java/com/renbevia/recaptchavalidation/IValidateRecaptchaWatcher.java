package com.renbevia.recaptchavalidation;

public interface IValidateRecaptchaWatcher {

    void onRecaptchaValidated();

    void onRecapthcaValidationError(String errorMessage);
}
