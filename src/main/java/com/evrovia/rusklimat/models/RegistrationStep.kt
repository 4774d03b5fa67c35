package com.evrovia.rusklimat.models

enum class RegistrationStep {
    NONE,
    AGREEMENT,
    NUMBER,
    CODE,
    PASSWORD
}
