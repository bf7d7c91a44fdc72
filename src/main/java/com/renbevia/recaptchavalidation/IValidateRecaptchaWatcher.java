/*
 * Two callbacks that receive the outcome of one reCAPTCHA validation request.
 */
package com.renbevia.recaptchavalidation;

public interface IValidateRecaptchaWatcher {

    void onRecaptchaValidated();

    void onRecaptchaValidationError(String errorMessage);
}
