/*
 * Static helpers that each write one argument into one public field of a CloudBackupFragment: the
 * sync presenter, the backup adapter or the recovery adapter. They do no null checks, so a
 * repeated call overwrites the field.
 */
package app.ui.fragment;

import dagger.internal.InjectedFieldSignature;

import app.notebook.presenter.NoteSyncPresenter;
import app.ui.spacing.CloudNoteBookAdapter;

import javax.inject.Named;

/**
 * 备份与恢复界面注入器
 */
public final class BackupAndRecoveryInjector {

    @InjectedFieldSignature("com.xp.altenix.view.fragment.BackupAndRecoveryFragment.backupAndRecoveryPresenter")
    public static void injectBackupAndRecoveryPresenter(
            CloudBackupFragment instance, NoteSyncPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * The Backup and Recovery names tell apart two adapters of the same CloudNoteBookAdapter type,
     * so each lands in its own field.
     */
    @Named("Backup")
    @InjectedFieldSignature("com.xp.altenix.view.fragment.BackupAndRecoveryFragment.noteBookCloudBackupAdapter")
    public static void injectBackupAdapter(CloudBackupFragment instance, CloudNoteBookAdapter cloudNoteBookAdapter) {
        instance.backupAdapter = cloudNoteBookAdapter;
    }

    @Named("Recovery")
    @InjectedFieldSignature("com.xp.altenix.view.fragment.BackupAndRecoveryFragment.noteBookCloudRecoveryAdapter")
    public static void injectRecoveryAdapter(CloudBackupFragment instance, CloudNoteBookAdapter cloudNoteBookAdapter) {
        instance.recoveryAdapter = cloudNoteBookAdapter;
    }
}
