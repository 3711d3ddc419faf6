package com.dorlera.automobile.viewmodel

import com.dorlera.automobile.common.base.BaseViewModel
import com.dorlera.automobile.repository.VinCameraRepository

/**
 * View model of EditVinActivity. The VIN typed there is looked up by the keyboard itself, so it
 * needs nothing beyond the base; it shares the VIN job's repository.
 */
class EditVinViewModel : BaseViewModel<VinCameraRepository>(VinCameraRepository())
