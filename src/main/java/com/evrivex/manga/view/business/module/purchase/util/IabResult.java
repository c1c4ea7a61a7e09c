/*
 * Pairs a billing response code with a readable message: success means code zero, and the message
 * always ends with the code's description from IabHelper.getResponseDesc.
 */
package com.evrivex.manga.view.business.module.purchase.util;

public final class IabResult
{
  int responseCode;
  String message;

  public IabResult(int paramInt, String paramString)
  {
    this.responseCode = paramInt;
    // Null or blank text falls back to the bare description; otherwise the text comes first, as in
    // "msg (response: desc)".
    if ((paramString == null) || (paramString.trim().length() == 0))
      this.message = IabHelper.getResponseDesc(paramInt);
    else
      this.message = (paramString + " (response: " + IabHelper.getResponseDesc(paramInt) + ")");
  }

  public final boolean isSuccess() {
    return this.responseCode == 0;
  }

  public final boolean isFailure() {
    return !isSuccess();
  }

  public final String toString() {
    return "IabResult: " + this.message;
  }
}
