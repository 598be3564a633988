package com.fenmetix.crypto.home.more.edit_email

import app.holders.StringProvider

/** Strings for the email field's check (FieldTextWatcher kind 6); app.account.AccountViewModel holds one. */
class EmailValidator(val resourceProvider: StringProvider)
