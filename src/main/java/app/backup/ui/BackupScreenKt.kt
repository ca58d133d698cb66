/*
 * Renders the Google Drive sync sheet: a modal bottom sheet holding a backup section driven by
 * UploadViewModel, a restore section driven by WorkStateViewModel, and a Drive logo below them.
 * DriveSyncSection reads the work state of both view models and gives both sections one combined
 * flag, so each button is enabled only when both jobs report a finished state. Each section
 * collects its view model's state streams and starts its job through startBackup or startRestore
 * with the current Context. While its running flag is set, a section shows a counted progress bar;
 * otherwise it shows an indeterminate bar and a status text.
 */
package app.backup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.work.WorkInfo
import app.backup.drive.WorkStateViewModel
import app.backup.upload.UploadViewModel
import app.util.FormatUtils
import luo.gpstracker.R

/**
 * Drive sync section with the backup and restore parts
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DriveSyncSection(
    goBackUp: Modifier,
    uploadVm: UploadViewModel = hiltViewModel(),
    driveVm: WorkStateViewModel = hiltViewModel()
) {
    // Both work states are collected here as well as inside the sections, because the enable flag
    // for the two buttons needs the pair together.
    val uploadState by uploadVm.workStateLiveData.collectAsState()
    val driveState by driveVm.workStateFlow.collectAsState()

    Column(
        modifier = goBackUp.fillMaxSize().verticalScroll(rememberScrollState())
    ) {
        TopAppBar(
            title = dialogHeader,
            modifier = Modifier.fillMaxWidth(),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
        )

        Spacer(Modifier.height(16.dp))

        // Both sections get the same combined flag, so a backup cannot be started while a restore
        // is enqueued, running or blocked, and the other way round.
        BackupProgress(uploadState.isFinished && driveState.isFinished, uploadVm)

        HorizontalDivider(Modifier.fillMaxWidth().padding(vertical = 16.dp))

        RestoreProgress(uploadState.isFinished && driveState.isFinished, driveVm)

        Spacer(Modifier.weight(1f))

        Icon(
            painter = painterResource(R.drawable.ic_google_drive),
            contentDescription = "Google Drive Logo",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 16.dp)
                .size(48.dp),
            tint = Color.Unspecified
        )
    }
}

/**
 * Ignores its ColumnScope receiver and lets DriveSyncSection obtain both view models through the
 * hiltViewModel defaults.
 */
val dialogContent: @Composable ColumnScope.() -> Unit = { DriveSyncSection(Modifier) }

val dialogHeader: @Composable () -> Unit = { Text("Google Drive") }

val backupButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.backup)) }

val restoreButtonContent: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.restore)) }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DismissibleDialog(openDialog: Boolean, onClose: () -> Unit) {
    // The state is remembered outside the if, so the same sheet state is kept while the dialog is
    // closed and reopened. Skipping the partial state makes the sheet open straight to full
    // height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    if (openDialog) {
        // The sheet only reports a dismiss through onClose; it goes away once the caller passes
        // openDialog as false.
        ModalBottomSheet(
            onDismissRequest = { onClose() },
            modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars),
            sheetState = sheetState,
            shape = RectangleShape,
            content = dialogContent
        )
    }
}

@Composable
fun BackupProgress(session: Boolean, uploadSessionVm: UploadViewModel) {
    val completedCount by uploadSessionVm.completedCountLiveData.collectAsState()

    val totalCount by uploadSessionVm.totalCountLiveData.collectAsState()

    // The values labelled success, failure and bytes below are bound to retryCountLiveData,
    // progressPercentLiveData and startTimeLiveData respectively.
    val successCount by uploadSessionVm.retryCountLiveData.collectAsState()

    val failureCount by uploadSessionVm.progressPercentLiveData.collectAsState()

    val workState by uploadSessionVm.workStateLiveData.collectAsState()

    val message by uploadSessionVm.statusTextLiveData.collectAsState()

    val isWorking by uploadSessionVm.uploadingLiveData.collectAsState()

    val bytes by uploadSessionVm.startTimeLiveData.collectAsState()

    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.file_backup), style = MaterialTheme.typography.titleLarge)

        // Whether the button is enabled depends only on the session flag, not on isWorking.
        Button(
            onClick = { uploadSessionVm.startBackup(context) },
            modifier = Modifier.fillMaxWidth(),
            enabled = session,
            content = backupButtonContent
        )

        // While running, the counted view is shown unless the work is cancelled; in that case
        // nothing appears below the button.
        if (isWorking) {
            // All states but cancelled
            if (workState != WorkInfo.State.CANCELLED) {
                // Float division: 3 of 12 gives 0.25. A total of 0 gives infinity, or NaN when the
                // count is also 0, and the next line maps both to 0. A count above the total, such
                // as 5 of 4, is clamped to 1.
                val fractionComplete = completedCount.toFloat() / totalCount
                // NaN or infinite (no total yet) shows as empty progress
                val ratio = fractionComplete.takeIf { it.isFinite() }?.coerceIn(0.0f, 1.0f) ?: 0.0f

                LinearProgressIndicator(
                    progress = { ratio },
                    modifier = Modifier.fillMaxWidth()
                )
                // Renders, for example, the backup label followed by :3/12 and then the success
                // and failure counts in parentheses, with no spaces between the parts.
                Text(
                    "${stringResource(R.string.backup_progress)}:$completedCount/$totalCount" +
                            "(${stringResource(R.string.success)}:$successCount," +
                            "${stringResource(R.string.failure)}:$failureCount)"
                )
                Text(
                    FormatUtils.formatBytes(bytes, 2, true, context),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // When not running, an indeterminate bar stays up while the state is enqueued, running
            // or blocked, and it goes away once the job succeeds, fails or is cancelled.
            if (!workState.isFinished) {
                LinearProgressIndicator()
            }
            if (workState != WorkInfo.State.CANCELLED) {
                // message is used as a string resource id, and the text is hidden for a cancelled
                // job.
                Text(stringResource(message))
            }
        }
    }
}

/**
 * Mirrors BackupProgress for the restore job. stepOneCount over stepTwoCount is the progress
 * fraction, and stepThreeCount and stepFourCount are shown as the success and failure figures.
 */
@Composable
fun RestoreProgress(session: Boolean, driveSessionVm: WorkStateViewModel) {
    val stepOneCount by driveSessionVm.stepOneCountFlow.collectAsState()

    val stepTwoCount by driveSessionVm.stepTwoCountFlow.collectAsState()

    val successCount by driveSessionVm.stepThreeCountFlow.collectAsState()

    val failureCount by driveSessionVm.stepFourCountFlow.collectAsState()

    val workState by driveSessionVm.workStateFlow.collectAsState()

    val message by driveSessionVm.messageTextFlow.collectAsState()

    val isWorking by driveSessionVm.runningFlow.collectAsState()

    val bytes by driveSessionVm.startTimeFlow.collectAsState()

    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.file_restore), style = MaterialTheme.typography.titleLarge)

        Button(
            onClick = { driveSessionVm.startRestore(context) },
            modifier = Modifier.fillMaxWidth(),
            enabled = session,
            content = restoreButtonContent
        )

        if (isWorking) {
            // All states but cancelled
            if (workState != WorkInfo.State.CANCELLED) {
                // Same guard as the backup bar: 0/0 or n/0 shows an empty bar, and values over 1
                // are clamped.
                val fractionComplete = stepOneCount.toFloat() / stepTwoCount
                // NaN or infinite (no total yet) shows as empty progress
                val ratio = fractionComplete.takeIf { it.isFinite() }?.coerceIn(0.0f, 1.0f) ?: 0.0f

                LinearProgressIndicator(
                    progress = { ratio },
                    modifier = Modifier.fillMaxWidth()
                )
                Text(
                    "${stringResource(R.string.download_progress)}:$stepOneCount/$stepTwoCount" +
                            "(${stringResource(R.string.success)}:$successCount," +
                            "${stringResource(R.string.failure)}:$failureCount)"
                )
                Text(
                    FormatUtils.formatBytes(bytes, 2, true, context),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            if (!workState.isFinished) {
                LinearProgressIndicator()
            }
            if (workState != WorkInfo.State.CANCELLED) {
                Text(stringResource(message))
            }
        }
    }
}
