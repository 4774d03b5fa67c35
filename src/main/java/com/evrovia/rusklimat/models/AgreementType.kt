/*
 * Names the kinds of agreement document the app distinguishes.
 */
package com.evrovia.rusklimat.models

enum class AgreementType {
    LICENSE_AGREEMENT,
    PRIVACY_POLICY
}
