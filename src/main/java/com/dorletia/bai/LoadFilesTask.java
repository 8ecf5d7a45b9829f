package com.dorletia.bai;

class LoadFilesTask implements Runnable {
    final ImageGridAdapter owner;

    LoadFilesTask(ImageGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadFiles();
    }
}
