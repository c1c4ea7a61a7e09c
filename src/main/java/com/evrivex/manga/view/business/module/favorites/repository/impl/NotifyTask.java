package com.evrivex.manga.view.business.module.favorites.repository.impl;

final class NotifyTask implements Runnable {
  
  final FavoriteBookRepository owner;
  
  NotifyTask(FavoriteBookRepository owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Posted only when callback is not null. sync can replace the callback before this runs.
    owner.callback.onDone();
  }

}
