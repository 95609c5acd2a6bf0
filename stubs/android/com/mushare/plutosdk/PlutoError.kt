// A stand-in for the Pluto sign-in SDK (com.mushare.plutosdk): the errors the app tells apart.
// The app reads mailNotVerified by its ordinal (6), so the order matters.
package com.mushare.plutosdk

enum class PlutoError {
    mailAlreadyRegister,
    mailNotExist,
    userIdExist,
    userIdNotExist,
    invalidPassword,
    sendMailFailure,
    mailNotVerified,
    bindAlreadyExist,
    unbindNotAllow,
}
