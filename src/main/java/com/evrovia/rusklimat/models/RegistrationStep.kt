package com.evrovia.rusklimat.models

enum class RegistrationStep {
    NONE,
    AGREEMENT,
    NUMBER,
    CODE,
    PASSWORD,
    /** Not saved by the fragments (the password step saves NONE); AuthorizationActivity resumes it at the password screen. */
    COMPLETE
}
