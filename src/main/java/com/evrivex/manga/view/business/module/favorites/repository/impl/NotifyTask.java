package com.evrivex.manga.view.business.module.favorites.repository.impl;

final class NotifyTask implements Runnable {
  
  final FavoriteBookRepository owner;
  private final FavoriteBookRepository.DoneCallback callback;
  
  NotifyTask(FavoriteBookRepository owner) {
    this.owner = owner;
    // Taken when the task is posted, so a later sync that replaces the owner's callback before
    // this runs does not change whom it tells.
    this.callback = owner.callback;
  }

  @Override
  public final void run() {
    // Posted only when callback is not null.
    callback.onDone();
  }

}
